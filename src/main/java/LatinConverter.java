/*
 * Turns plain-ASCII text into accented Latin text, where each accented letter is typed as a base
 * letter or pair followed by one marker character, such as "e'" for é or "OE&" for Œ. The
 * constructor fills a lookup table of these sequences before either conversion method can use it.
 * toLatinString scans the input left to right, replaces each sequence it finds with its single
 * character, and copies every other character unchanged. main runs a few sample sentences through
 * it.
 */
import java.util.HashMap;

public class LatinConverter {

    /**
     * Handling handwrite latin characters with verboose encoding applied
     */
    HashMap<String, Character> latinMap = new HashMap<String, Character>();

    /**
     * Each key is a base letter or pair followed by one marker, and lookups are case-sensitive, so
     * "A'" gives Á and "a'" gives á, while "e~" has no entry and stays as typed.
     */
    public LatinConverter() {
        latinMap.put("!@", '¡');
        latinMap.put("?@", '¿');
        latinMap.put("A`", 'À');
        latinMap.put("A'", 'Á');
        latinMap.put("A^", 'Â');
        latinMap.put("A~", 'Ã');
        latinMap.put("A:", 'Ä');
        latinMap.put("A&", 'Å');
        latinMap.put("AE&", 'Æ');
        latinMap.put("C,", 'Ç');
        latinMap.put("E`", 'È');
        latinMap.put("E'", 'É');
        latinMap.put("E^", 'Ê');
        latinMap.put("E:", 'Ë');
        latinMap.put("I`", 'Ì');
        latinMap.put("I'", 'Í');
        latinMap.put("I^", 'Î');
        latinMap.put("I:", 'Ï');
        latinMap.put("N~", 'Ñ');
        latinMap.put("O`", 'Ò');
        latinMap.put("O'", 'Ó');
        latinMap.put("O^", 'Ô');
        latinMap.put("O~", 'Õ');
        latinMap.put("O:", 'Ö');
        latinMap.put("O/", 'Ø');
        latinMap.put("U`", 'Ù');
        latinMap.put("U'", 'Ú');
        latinMap.put("U^", 'Û');
        latinMap.put("U:", 'Ü');
        latinMap.put("Y'", 'Ý');
        latinMap.put("s&", 'ß');
        latinMap.put("a`", 'à');
        latinMap.put("a'", 'á');
        latinMap.put("a^", 'â');
        latinMap.put("a~", 'ã');
        latinMap.put("a:", 'ä');
        latinMap.put("a&", 'å');
        latinMap.put("ae&", 'æ');
        latinMap.put("c,", 'ç');
        latinMap.put("e`", 'è');
        latinMap.put("e'", 'é');
        latinMap.put("e^", 'ê');
        latinMap.put("e:", 'ë');
        latinMap.put("i`", 'ì');
        latinMap.put("i'", 'í');
        latinMap.put("i^", 'î');
        latinMap.put("i:", 'ï');
        latinMap.put("n~", 'ñ');
        latinMap.put("o`", 'ò');
        latinMap.put("o'", 'ó');
        latinMap.put("o^", 'ô');
        latinMap.put("o~", 'õ');
        latinMap.put("o:", 'ö');
        latinMap.put("o/", 'ø');
        latinMap.put("u`", 'ù');
        latinMap.put("u'", 'ú');
        latinMap.put("u^", 'û');
        latinMap.put("u:", 'ü');
        latinMap.put("y'", 'ý');
        latinMap.put("y:", 'ÿ');
        latinMap.put("A_", 'Ā');
        latinMap.put("a_", 'ā');
        latinMap.put("E_", 'Ē');
        latinMap.put("e_", 'ē');
        latinMap.put("I_", 'Ī');
        latinMap.put("i_", 'ī');
        latinMap.put("O_", 'Ō');
        latinMap.put("o_", 'ō');
        latinMap.put("OE&", 'Œ');
        latinMap.put("oe&", 'œ');
        latinMap.put("U_", 'Ū');
        latinMap.put("u_", 'ū');
    }

    /**
     * Looks up the whole string as one key, so it returns null unless the input is exactly a
     * sequence, for example "e'" but not "e'x".
     */
    Character toLatinCharacter(String separated) {
        return latinMap.get(separated);
    }

    /**
     * Tries a two-character window and then a three-character window at each position, and
     * consumes the first one that matches. "OE&" fails as "OE", then matches as "OE&" and gives Œ,
     * while "e'tiquette" gives é followed by "tiquette".
     */
    public String toLatinString(String separated) {
        int i = 0;
        int index = 0;
        char[] ch = separated.toCharArray();
        // Every step writes one character and consumes at least one, so index never passes i and
        // the output cannot outgrow the input.
        char[] out = new char[ch.length];
        Character latin;
        while (i < ch.length) {
            // two-character sequences are tried before three-character ones
            if (i < ch.length-1) {
                latin = latinMap.get(String.valueOf(ch,i,2));
                if (latin != null) {
                    out[index++] = latin;
                    i += 2;
                    continue;
                }
                // Needs at least three characters left from i; near the end only the two-character
                // window is tried.
                if (i < ch.length - 2) {
                    latin = latinMap.get(String.valueOf(ch,i,3));
                    if (latin != null) {
                        out[index++] = latin;
                        i += 3;
                        continue;
                    }
                }
            }
            // Characters in no matching window, including a lone trailing one, are copied as they
            // are.
            out[index++] = ch[i++];
        }
        // Only the filled part is kept, since matched sequences leave the buffer shorter than the
        // input; empty input gives an empty string.
        return new String(out, 0, index);
    }

    /**
     * The sample sentences mix two-character sequences, such as "e`" and "c,", with the
     * three-character "OE&" and the "?@" for ¿.
     */
    public static void main(String[] args) {
        LatinConverter converter = new LatinConverter();
        System.out.println(converter.toLatinString("e'tiquette OE&"));
        System.out.println(converter.toLatinString("La cinquie`me plane`te e'tait tre`s curieuse."));
        System.out.println(converter.toLatinString("Et maintenant, bien su^r, c,a fait six ans de'ja`"));
        System.out.println(converter.toLatinString("Celui-la` est de'ja` tre`s malade?@"));
        System.out.println(converter.toLatinString("Sito^t qu'on le touche il re'sonne."));
    }
}
