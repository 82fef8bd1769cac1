// Bukkit stand-in: the colours the sources name, and the § codes.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four colours exist here, while Bukkit's enum has every colour and format.
     */
    BLUE('9'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }

    public static String translateAlternateColorCodes(char alternate, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alternate)) + "([0-9a-fk-orA-FK-OR])", "\u00A7$1");
    }

    public static String stripColor(String text) { return text.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", ""); }
}
