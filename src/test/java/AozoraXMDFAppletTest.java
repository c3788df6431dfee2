/*
 * Tests the applet's file drop without a real drag. A DropTargetDropEvent subclass hands a file
 * list to the applet's DropListener. The test then checks the output files, the text-area
 * messages, the no-overwrite case, and that the input file is closed after an output error.
 * Everything happens inside a JUnit TemporaryFolder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AozoraXMDFAppletTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// ファイル一覧を渡すドロップ
	void drop(AozoraXMDFApplet applet, final List<File> files) {
		// The event uses the text area's own drop target context, and only getTransferable is
		// overridden.
		DropTargetDropEvent event = new DropTargetDropEvent(applet.jTextArea.getDropTarget().getDropTargetContext(),
				new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
					public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
					// The requested flavor is ignored and the same list is always returned.
					public Object getTransferData(DataFlavor flavor) { return files; }
				};
			}
		};
		applet.new DropListener().drop(event);
	}

	@Test
	public void dropConvertsTextFiles() throws Exception {
		AozoraXMDFApplet applet = new AozoraXMDFApplet();
		applet.init();
		File txt = folder.newFile("a.TXT");
		// The input is written in MS932, so the applet must decode that encoding for the Japanese
		// assertions to pass.
		Files.write(txt.toPath(), "題\n著者\n漢字《かんじ》［＃不明］\n".getBytes("MS932"));
		List<File> files = Arrays.asList(txt, folder.newFile("b.csv"), folder.newFolder("c.txt"));

		drop(applet, files);
		File out = new File(folder.getRoot(), "a_xmdf.txt");
		// There are four entries: a.TXT, b.csv, the folder c.txt and a_xmdf.txt, so the csv and
		// the directory produced no output.
		assertEquals(4, folder.getRoot().list().length);
		String xml = new String(Files.readAllBytes(out.toPath()), Charset.forName("UTF-8"));
		assertTrue(xml.contains("<title>題</title>\n<author>著者</author>\n<ruby value=\"かんじ\">漢字</ruby><br/>\n"));
		// The line number 3 counts the title and author lines.
		assertTrue(applet.jTextArea.getText().contains("変換完了: " + out.getPath() + "\n3行目 未対応の注記: ［＃不明］\n"));

		// 上書き不可ならそのまま
		Files.write(out.toPath(), "x".getBytes());
		applet.jCheckOverWrite.setSelected(false);
		drop(applet, files);
		assertEquals("x", new String(Files.readAllBytes(out.toPath())));
		assertTrue(applet.jTextArea.getText().contains("ファイルが存在します: " + out.getPath()));

		// 出力に失敗しても入力ファイルは閉じる
		File dir = folder.newFolder("d_xmdf.txt");
		applet.jCheckOverWrite.setSelected(true);
		File d = folder.newFile("d.txt");
		drop(applet, Arrays.asList(d));
		assertTrue(applet.jTextArea.getText().contains("エラーが発生しました: " + dir.getPath()));
		// This reads /proc/self/fd, which exists only on Linux, and checks that no open descriptor
		// still points to d.txt.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(d.getCanonicalFile().equals(fd.getCanonicalFile()));
		}
	}
}
