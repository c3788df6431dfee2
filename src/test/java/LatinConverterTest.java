/*
 * Checks LatinConverter on two- and three-character keys, a trailing unmatched character, and
 * empty input.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LatinConverterTest {

	@Test
	public void toLatinString() {
		LatinConverter converter = new LatinConverter();
		// 2文字と3文字のキー、末尾に残ったキーの1文字目
		assertEquals("étiquette Œ æ e", converter.toLatinString("e'tiquette OE& ae& e"));
		assertEquals("", converter.toLatinString(""));
	}
}
