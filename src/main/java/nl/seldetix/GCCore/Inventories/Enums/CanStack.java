package nl.seldetix.GCCore.Inventories.Enums;

/* CanStack enum
 * Geeft aan of je een item kan stacken op een andere
 */
public enum CanStack {
    FULL, // Kan m in zn geheel stacken. Alle items op de andere stack
    /**
     * Example: stack size 64, target holds 60, adding 7 gives PART; 4 move and 3 remain.
     */
    PART, // Kan een deel stacken. Bijvoorbeeld 7 items. als de combinatie meer is dan de stacksize, dan wordt het partly stackable.
    NONE // Kan niet stacken. Er is geen plek voor
}
