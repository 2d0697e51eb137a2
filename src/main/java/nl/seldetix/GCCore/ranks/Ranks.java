/*
 * Lists the ranks, each paired with the Dutch display name that getRank returns, for example in
 * the rank command's reply.
 */
package nl.seldetix.GCCore.ranks;

public enum Ranks
{

    BEZOEKER("Bezoeker"),
    PROEFMEDEWERKER("Proef Medewerker"),
    MEDEWERKER("Medewerker"),
    ABONNEE("Abonnee"),
    PROEFBOUWER("Proef Bouwer"),
    BOUWER("Bouwer"),
    MODELLER("Modeller"),
    STAGIAIR("Stagiair"),
    GASTENRELATIES("Gastenrelaties"),
    MANAGER("Manager"),
    DEVELOPER("Developer"),
    DIRECTEUR("Directeur");

    String rank;

    Ranks(String rank){
        this.rank = rank;
    }

    public String getRank() {
        return rank;
    }
}
