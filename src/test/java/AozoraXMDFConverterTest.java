/*
 * Runs the converter on a sample covering title lines, an explanation block, a known annotation,
 * and ruby with and without ｜. The sample also has a quoted reading, an unattached reading, an
 * empty line, an unknown annotation, XML special characters and 〔〕 text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class AozoraXMDFConverterTest {

	static final String SAMPLE =
		"吾輩は猫である\n" +
		"夏目漱石\n" +
		"-------------------------------------------------------\n" +
		"《》：ルビ\n" +
		"-------------------------------------------------------\n" +
		"［＃大見出し］一［＃大見出し終わり］\n" +
		"吾輩《わがはい》は｜猫である《ねこ\"》。《なし》\n" +
		"\n" +
		"※［＃「言＋亥」、第3水準1-92-9］A&B <c> 〔e'tiquette〕\n";

	String convert(StringBuilder messageBuf, boolean latin, boolean withTitle) throws Exception {
		// Messages from loading the tag table go to a throwaway buffer; only conversion messages
		// are checked.
		AozoraXMDFConverter converter = new AozoraXMDFConverter(new StringBuilder());
		converter.setLatinConvert(latin);
		StringWriter sw = new StringWriter();
		BufferedWriter out = new BufferedWriter(sw);
		converter.convertTextToXMDF(messageBuf, out, new BufferedReader(new StringReader(SAMPLE)), withTitle);
		// Closing flushes the BufferedWriter into the StringWriter before it is read.
		out.close();
		return sw.toString();
	}

	@Test
	public void convertWithTitleAndLatin() throws Exception {
		StringBuilder messageBuf = new StringBuilder();
		assertEquals(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xmdf>\n" +
			"<title>吾輩は猫である</title>\n" +
			"<author>夏目漱石</author>\n" +
			"<heading>一</heading><br/>\n" +
			"<ruby value=\"わがはい\">吾輩</ruby>は<ruby value=\"ねこ&quot;\">猫である</ruby>。《なし》<br/>\n" +
			"<br/>\n" +
			"※A&amp;B &lt;c&gt; étiquette<br/>\n" +
			"</xmdf>\n",
			convert(messageBuf, true, true));
		assertEquals("9行目 未対応の注記: ［＃「言＋亥」、第3水準1-92-9］\n", messageBuf.toString());
	}

	@Test
	public void convertWithoutTitleAndLatin() throws Exception {
		String xml = convert(new StringBuilder(), false, false);
		// Without withTitle, the first two lines are ordinary lines ending in <br/>.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xmdf>\n吾輩は猫である<br/>\n夏目漱石<br/>\n<heading>"));
		// With Latin conversion off, the 〔〕 text is only XML-escaped.
		assertTrue(xml.endsWith("\n※A&amp;B &lt;c&gt; 〔e'tiquette〕<br/>\n</xmdf>\n"));
	}
}
