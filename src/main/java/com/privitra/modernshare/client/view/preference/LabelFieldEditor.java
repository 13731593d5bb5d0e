/*
 * Field editor that only shows a text label spanning the full grid width, so preference pages can
 * put explanatory text and blank spacer rows between real editors. It loads, stores and validates
 * nothing, and every instance uses the same preference name, label.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
* 独自のFieldEditorコンポーネントです。
* これは、PreferenceManagerに設定画面を表示するときに、
* 文字列の連続する部分を単純にラベルとして張り付けるためのクラスです。
* 
*/
class LabelFieldEditor extends FieldEditor {

    private Label label;

    /**
     * ラベルを設定します（引数）コンストラクタです。
     */
    public LabelFieldEditor (String labelText, Composite parent) {
    	super("label", labelText, parent);
    }
    
    /**
     * FieldEditorクラスの抽象メソッド：
     */
	@Override
	protected void adjustForNumColumns(int numColumns) {
		// Relies on doFillIntoGrid having already attached GridData to the label; before that,
		// label is null.
		GridData gd = (GridData)label.getLayoutData();
		gd.horizontalSpan = numColumns;
	}

	/**
	 * FieldEditorクラスの抽象メソッド：
	 * Label をセットする
	 */
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		label = getLabelControl(parent);
		GridData gridData = new GridData();
		gridData.horizontalSpan = numColumns;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = false;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.grabExcessVerticalSpace = false;
		label.setLayoutData(gridData);
	}
		 
	/**
	 * FieldEditorクラスの抽象メソッド：
	 */
    @Override
    public int getNumberOfControls() {
            // Only the label counts as a control, so the page sizes it as one column.
            return 1;
    }

    /**
     * FieldEditorクラスの抽象メソッド：
     */

	@Override
	protected void doLoad() {
	}

	@Override
	protected void doLoadDefault() {
	}

	@Override
	protected void doStore() {
	}
}
