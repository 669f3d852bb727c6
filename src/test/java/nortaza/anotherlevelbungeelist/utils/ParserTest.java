/*
 * Checks that Parser turns each string into its own Component with italic switched off at the
 * root, even for a line that opens with <italic>, and that serialising a line back shows this as
 * <!italic>.
 */
package nortaza.anotherlevelbungeelist.utils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ParserTest {

    @Test
    public void parsesEachLineNonItalicAndBack() {
        List<Component> lines = Parser.parseKyori(List.of("<red>one", "<italic>two"));
        assertEquals(2, lines.size());
        assertEquals(TextDecoration.State.FALSE, lines.get(1).decoration(TextDecoration.ITALIC));
        assertEquals("<!italic><red>one", Parser.parseKyoriString(lines.get(0)));
    }
}
