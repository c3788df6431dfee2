/*
 * Converts Aozora Bunko plain text into XMDF Flow XML. The constructor loads the classpath
 * resource xmdf_tags.txt into tagMap, mapping each annotation name to raw markup.
 * convertTextToXMDF then reads the source line by line inside an xmdf root element and passes each
 * kept line to convertLine. convertLine handles ruby, ［＃…］ annotations and, only after
 * setLatinConvert(true), 〔…〕 Latin text, and escapes everything else. Unknown annotations and bad
 * table lines are added to messageBuf instead of being thrown.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

// 青空文庫テキスト→XMDF Flow XML 変換クラス

public class AozoraXMDFConverter {

	// 注記表のファイル名
	static final String TAG_FILE = "xmdf_tags.txt";

	// 注記名→タグ
	HashMap<String, String> tagMap = new HashMap<String, String>();

	LatinConverter latinConverter = new LatinConverter();

	// 〔〕内を拡張ラテン文字に変換するか
	boolean latinConvert;

	/**
	 * The key is the text before the first tab, and the value is the rest of the line taken
	 * verbatim. A line with no tab is reported with its number and skipped. A repeated key
	 * replaces the earlier value.
	 */
	public AozoraXMDFConverter(StringBuilder messageBuf) throws IOException {
		InputStream is = AozoraXMDFConverter.class.getResourceAsStream("/" + TAG_FILE);
		// getResourceAsStream returns null when the resource is absent from the classpath.
		if (is == null) throw new IOException(TAG_FILE + " がありません");
		BufferedReader src = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			String line;
			int lineNum = 0;
			while ((line = src.readLine()) != null) {
				lineNum++;
				// 空行とコメントはとばす
				if (line.length() == 0 || line.startsWith("#")) continue;
				int tab = line.indexOf('\t');
				if (tab < 0) {
					messageBuf.append(TAG_FILE + " " + lineNum + "行目 タブがありません: " + line + "\n");
					continue;
				}
				tagMap.put(line.substring(0, tab), line.substring(tab + 1));
			}
		} finally {
			src.close();
		}
	}

	public void setLatinConvert(boolean latinConvert) {
		this.latinConvert = latinConvert;
	}

	public void convertTextToXMDF(StringBuilder messageBuf, BufferedWriter out, BufferedReader src, boolean withTitle) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.write("<xmdf>\n");
		String line;
		int lineNum = 0;
		boolean inExplanation = false;
		while ((line = src.readLine()) != null) {
			lineNum++;
			// タイトルと著作者
			if (withTitle && lineNum <= 2) {
				String tag = lineNum == 1 ? "title" : "author";
				out.write("<" + tag + ">" + convertLine(messageBuf, line, lineNum) + "</" + tag + ">\n");
				continue;
			}
			// 記号の説明部分はとばす
			if (line.startsWith("-------")) {
				// Each dashed line flips the flag, so text between a pair is dropped; an unpaired
				// one drops the rest of the input.
				inExplanation = !inExplanation;
				continue;
			}
			if (inExplanation) continue;
			out.write(convertLine(messageBuf, line, lineNum) + "<br/>\n");
		}
		out.write("</xmdf>\n");
	}

	// 1行分のルビ・注記・ラテン文字を変換
	String convertLine(StringBuilder messageBuf, String line, int lineNum) {
		StringBuilder buf = new StringBuilder();
		// ｜で指定されたルビ親文字の開始位置
		int rubyStart = -1;
		int i = 0;
		while (i < line.length()) {
			char ch = line.charAt(i);
			// 閉じ括弧の位置
			int end;
			if (ch == '｜') {
				rubyStart = buf.length();
				i++;
				continue;
			}
			// indexOf returns -1 when there is no 》; the 《 then falls through and is copied as a
			// plain character.
			if (ch == '《' && (end = line.indexOf('》', i)) > 0) {
				int start = rubyStart;
				// ｜がなければ直前の漢字を親文字にする
				if (start < 0) {
					start = buf.length();
					// This walks back over whole Han code points, so surrogate pairs stay intact.
					// For example, with buf "吾輩" start goes from 2 to 0, making the base "吾輩".
					while (start > 0 && Character.UnicodeScript.of(buf.codePointBefore(start)) == Character.UnicodeScript.HAN) {
						start -= Character.charCount(buf.codePointBefore(start));
					}
				}
				rubyStart = -1;
				// start equals buf.length when nothing qualifies as a base, for example after 。,
				// so "《なし》" is output literally.
				if (start < buf.length()) {
					String base = buf.substring(start);
					buf.setLength(start);
					// escape leaves double quotes alone, so they are replaced here to keep the
					// attribute valid; ねこ" becomes ねこ&quot;.
					buf.append("<ruby value=\"" + escape(line.substring(i + 1, end)).replace("\"", "&quot;") + "\">" + base + "</ruby>");
				} else {
					// 親文字がないのでそのまま
					buf.append(escape(line.substring(i, end + 1)));
				}
				i = end + 1;
				continue;
			}
			// The annotation name runs up to the first ］. An unknown one emits nothing and is
			// reported with its line number.
			if (line.startsWith("［＃", i) && (end = line.indexOf('］', i)) > 0) {
				String tag = tagMap.get(line.substring(i + 2, end));
				if (tag != null) {
					buf.append(tag);
				} else {
					messageBuf.append(lineNum + "行目 未対応の注記: " + line.substring(i, end + 1) + "\n");
				}
				i = end + 1;
				continue;
			}
			// When latinConvert is off, 〔 and 〕 reach the per-character branch and are kept as
			// they are.
			if (ch == '〔' && latinConvert && (end = line.indexOf('〕', i)) > 0) {
				buf.append(escape(latinConverter.toLatinString(line.substring(i + 1, end))));
				i = end + 1;
				continue;
			}
			buf.append(escape(String.valueOf(ch)));
			i++;
		}
		return buf.toString();
	}

	// XMLの特殊文字を置換
	static String escape(String str) {
		// & is replaced first so that the entities added by the later replacements are not escaped
		// again.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
