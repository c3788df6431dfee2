/*
 * Shows a window, run as an applet or standalone through main, where dropped text files are passed
 * to an AozoraXMDFConverter and the results are logged. init lays out a row of option checkboxes
 * above a read-only text area that is both the drop target and the log, and creates one converter
 * that every later drop shares. For each dropped .txt file, the inner DropListener reads it as
 * MS932 and writes a sibling file ending in _xmdf.txt as UTF-8, handing the current checkbox
 * states to the converter. Converter messages are collected in a StringBuilder and shown after all
 * files of a drop have been handled.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

// 青空文庫テキストファイル→XMDF Flow XML 簡易コンバータ

public class AozoraXMDFApplet extends JApplet {

	private static final long serialVersionUID = 1L;
	
	JScrollPane jScrollPane;
	JTextArea jTextArea;
	JCheckBox jCheckOverWrite;
	JCheckBox jCheckTitle;
	JCheckBox jCheckLatin;
	JComboBox jComboxGlyph;
	
	AozoraXMDFConverter aozoraConverter;
	
	public void init() {
		super.init();
		setSize(new Dimension(480, 360));
		Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
		
		BoxLayout layout = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
		setLayout(layout);
		
		// オプションチェックボックスを配置
		JPanel panelOptions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The height cap of 20 keeps BoxLayout from stretching the option row vertically, while
		// the wide width cap lets it span the window.
		panelOptions.setMaximumSize(new Dimension(1920, 20));
		add(panelOptions);
		
		// 上書き許可チェック
		jCheckOverWrite = new JCheckBox("ファイルの上書き許可", true);
		jCheckOverWrite.setFont(defaultFont);
		jCheckOverWrite.setFocusPainted(false);
		panelOptions.add(jCheckOverWrite);
		
		// タイトルと著者あり
		jCheckTitle = new JCheckBox("タイトルと著作者あり", true);
		jCheckTitle.setFont(defaultFont);
		jCheckTitle.setFocusPainted(false);
		panelOptions.add(jCheckTitle);

		// 拡張ラテン文字変換
		jCheckLatin = new JCheckBox("拡張ラテン文字変換", true);
		jCheckLatin.setFont(defaultFont);
		jCheckLatin.setFocusPainted(false);
		panelOptions.add(jCheckLatin);
		
		// 文字列表示エリアを配置
		jTextArea = new JTextArea(
			"ここに青空文庫テキストファイルをドラッグ＆ドロップしてください。\n" +
			"----------------------------------------------------------------\n");
		jTextArea.setEditable(false);
		jTextArea.setBorder(new LineBorder(Color.WHITE, 3));
		// ドラッグ＆ドロップ可能にする
		new DropTarget(jTextArea, DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE, new DropListener(), true);
		
		jScrollPane = new JScrollPane(jTextArea);
		add(jScrollPane);
		
		// 変換クラス生成
		try {
			StringBuilder messageBuf = new StringBuilder();
			// The converter writes its startup messages into messageBuf, which are appended to the
			// log once construction returns.
			aozoraConverter = new AozoraXMDFConverter(messageBuf);
			jTextArea.append(messageBuf.toString());
		} catch(IOException exc) {
			exc.printStackTrace();
			jTextArea.append(exc.getMessage());
		}
	}
	
	@SuppressWarnings("unchecked")
	class DropListener implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent dtde) {}
		public void dragOver(DropTargetDragEvent dtde) {}
		public void dropActionChanged(DropTargetDragEvent dtde) {}
		public void dragExit(DropTargetEvent dte) {}
		public void drop(DropTargetDropEvent dtde) {
			// The drop must be accepted before the transferable's file list can be read.
			dtde.acceptDrop(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
			Transferable transfer = dtde.getTransferable();
			try {
				// 文字列バッファ
				StringBuilder messageBuf = new StringBuilder();
				
				// ドロップされたファイルを処理
				List<File> list = (List<File>) transfer.getTransferData(DataFlavor.javaFileListFlavor);
				for (File srcFile : list) {
					// The per-file try means a failing file is logged and the loop continues with
					// the remaining files.
					try {
						// Directories are skipped without recursion or log output.
						if (! srcFile.isDirectory()) {
							// テキストファイルのみ処理
							if (! srcFile.getName().toLowerCase().endsWith(".txt")) continue;
							
							// 出力ファイルを生成（_xmdf.txt）
							File outFile = new File(srcFile.getPath().replaceFirst("\\.[^\\.]+$", "") + "_xmdf.txt");
							// An existing output is skipped only when overwriting is unchecked;
							// otherwise FileOutputStream truncates it.
							if ((! jCheckOverWrite.isSelected()) && (outFile.exists())) {
								// 上書き不可でファイルが存在しているので処理をとばす
								jTextArea.append("ファイルが存在します: ");
								jTextArea.append(outFile.getPath());
								jTextArea.append("\n");
								continue;
							}
							
							// ファイルを開く
							try (BufferedReader src = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile), "MS932"));
								BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8"))) {
								// 変換
								aozoraConverter.setLatinConvert(jCheckLatin.isSelected());
								aozoraConverter.convertTextToXMDF(messageBuf, out, src, jCheckTitle.isSelected());
							}
							
							jTextArea.append("変換完了: ");
							jTextArea.append(outFile.getPath());
							jTextArea.append("\n");
						}
					} catch(Exception e) {
						e.printStackTrace();
						jTextArea.append("エラーが発生しました: ");
						jTextArea.append(e.getMessage());
						jTextArea.append("\n");
					}
				}
				// Converter messages from every file of this drop appear together after the
				// per-file completion lines.
				jTextArea.append(messageBuf.toString());
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				//ドロップ処理終了
				jTextArea.setCaretPosition(jTextArea.getDocument().getLength());
			}
		}
	}

	public static void main(String args[]) {
		AozoraXMDFApplet applet = new AozoraXMDFApplet();
		// Outside a browser, init must be called by hand, and it also sets the 480x360 size that
		// the frame copies.
		applet.init();
		JFrame frame = new JFrame("青空文庫テキスト → XMDFフローXML変換");
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
        frame.setSize(applet.getSize());
        frame.add(applet);
        frame.setVisible(true);
	}
}
