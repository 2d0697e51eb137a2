/*
 * Lists message categories, each with a fixed label that its constructor sets and getPrefix reads
 * back.
 */
package nl.seldetix.GCCore.Core;

public enum MessageType {
    MAIN("SeldeTix"),
    TEXTUREPACK("Texturepack"),
    HELP("Help"),
    ERROR("Error"),
    DEBUG("Debug"),
    INFO("Info"),
    ENTREE("Entree"),
    PAASEI("Paasei");

    String prefix;

    MessageType(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return this.prefix;
    }
}
