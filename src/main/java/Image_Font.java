/*
 * Provides the program's icons as static ImageIcon fields that the rest of the program reads by
 * name. Every field is filled by blank() when the class is first used, in declaration order.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import javax.swing.ImageIcon;

/**
 * The program's icons. No art ships with the program: each icon is a blank (transparent)
 * 16 x 16 placeholder. image_dir_path names the folder that image files would be read from.
 */
public class Image_Font {
	/**
	 * A relative path, so it resolves against the working directory; on a system whose separator
	 * is a slash it reads ../images/.
	 */
	static String image_dir_path = ".." + File.separator + "images" + File.separator;

	/**
	 * Each call to blank() makes its own image, so no two icons share one BufferedImage. The
	 * fields are static but not final, so any of them can be replaced at run time. Code that
	 * already took the old icon keeps showing the old one.
	 */
	static ImageIcon AddIcon = blank();
	static ImageIcon AppendFileIcon = blank();
	static ImageIcon BuildIcon = blank();
	static ImageIcon CancelExecutionIcon = blank();
	static ImageIcon ClearAllBookmarksIcon = blank();
	static ImageIcon ClearText_Icon = blank();
	static ImageIcon CloseConnectionIcon = blank();
	static ImageIcon CloseFileIcon = blank();
	static ImageIcon ClosedFolderIcon = blank();
	static ImageIcon CodeGenIcon = blank();
	static ImageIcon ColumnIcon = blank();
	static ImageIcon CompilationErrorIcon = blank();
	static ImageIcon ConfigIcon = blank();
	static ImageIcon ConnectIcon = blank();
	static ImageIcon CopyText_Icon = blank();
	static ImageIcon CursorIcon = blank();
	static ImageIcon DBBuilderIcon = blank();
	static ImageIcon DBConnectIcon = blank();
	static ImageIcon DefaultIcon = blank();
	static ImageIcon DependencyIcon = blank();
	static ImageIcon DiffDBIcon = blank();
	static ImageIcon DiffIcon = blank();
	static ImageIcon DocumentIcon = blank();
	static ImageIcon DownIcon = blank();
	static ImageIcon EditAppendStringIcon = blank();
	static ImageIcon EditCopyIcon = blank();
	static ImageIcon EditCutIcon = blank();
	static ImageIcon EditDeleteIcon = blank();
	static ImageIcon EditGoToIcon = blank();
	static ImageIcon EditIcon = blank();
	static ImageIcon EditLineNumberOnIcon = blank();
	static ImageIcon EditMakeLowerCaseIcon = blank();
	static ImageIcon EditMakeUpperCaseIcon = blank();
	static ImageIcon EditPasteIcon = blank();
	static ImageIcon EditPrependStringIcon = blank();
	static ImageIcon EditRedoIcon = blank();
	static ImageIcon EditRemoveAppendedStringIcon = blank();
	static ImageIcon EditRemovePrependedStringIcon = blank();
	static ImageIcon EditReplaceIcon = blank();
	static ImageIcon EditSelectAllIcon = blank();
	static ImageIcon EditUndoIcon = blank();
	static ImageIcon ErrorIcon = blank();
	static ImageIcon ExcelIcon = blank();
	static ImageIcon ExecQueryIcon = blank();
	static ImageIcon ExecuteIcon = blank();
	static ImageIcon ExecutionPlanIcon = blank();
	static ImageIcon ExplainIcon = blank();
	static ImageIcon FileManagerIcon = blank();
	static ImageIcon ForeignKeyIcon = blank();
	static ImageIcon GoExec_Icon = blank();
	static ImageIcon H2Icon = blank();
	static ImageIcon HelpIcon = blank();
	static ImageIcon InsertRowIcon = blank();
	static ImageIcon Invalid_Icon = blank();
	static ImageIcon LineNo_Icon = blank();
	static ImageIcon LockIcon = blank();
	static ImageIcon LoopIcon = blank();
	static ImageIcon ModifyIcon = blank();
	static ImageIcon NextBookmarkIcon = blank();
	static ImageIcon OpenFileIcon = blank();
	static ImageIcon OpenedFolderIcon = blank();
	static ImageIcon OptionsIcon = blank();
	static ImageIcon OwnerIcon = blank();
	static ImageIcon PreviousBookmarkIcon = blank();
	static ImageIcon PrimaryKeyIcon = blank();
	static ImageIcon ProcedureIcon = blank();
	static ImageIcon Property_Icon = blank();
	static ImageIcon QueryHistoryIcon = blank();
	static ImageIcon QuestionIcon = blank();
	static ImageIcon RefreshIcon = blank();
	static ImageIcon RefreshTreeIcon = blank();
	static ImageIcon RemoveIcon = blank();
	static ImageIcon ResultsPaneIcon = blank();
	static ImageIcon RuleIcon = blank();
	static ImageIcon SQLEditorIcon = blank();
	static ImageIcon SQLNotePadIcon = blank();
	static ImageIcon SaveAsIcon = blank();
	static ImageIcon Save_Icon = blank();
	static ImageIcon SchemaIcon = blank();
	static ImageIcon Search_Icon = blank();
	static ImageIcon SelectIcon = blank();
	static ImageIcon SetTabCountIcon = blank();
	static ImageIcon SetTabLabelIcon = blank();
	static ImageIcon ShowAPPIcon = blank();
	static ImageIcon StopIcon = blank();
	static ImageIcon SyncIcon = blank();
	static ImageIcon SystemIcon = blank();
	static ImageIcon TabManagerIcon = blank();
	static ImageIcon Tab_Info_Icon = blank();
	static ImageIcon TableEditorIcon = blank();
	static ImageIcon TableResultIcon = blank();
	static ImageIcon Toggle1Icon = blank();
	static ImageIcon Toggle2Icon = blank();
	static ImageIcon ToggleBookmarkIcon = blank();
	static ImageIcon TriggerIcon = blank();
	static ImageIcon UpIcon = blank();
	static ImageIcon VertResultIcon = blank();
	static ImageIcon ViewIcon = blank();
	static ImageIcon leafIcon = blank();

	/**
	 * Private, so the class is never instantiated and only its static fields are used.
	 */
	private Image_Font() {
	}

	/**
	 * A static method can be called from the field initializers above even though it is declared
	 * after them, because only static fields, not methods, depend on declaration order.
	 */
	private static ImageIcon blank() {
		// A new TYPE_INT_ARGB image starts with every pixel zero, which means alpha zero, so the
		// 16 x 16 icon is fully transparent. It still takes up its full size in menus and buttons,
		// so text stays aligned as if a picture were there.
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
