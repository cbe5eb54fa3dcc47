/*
 * Panel of search options shared by the find and replace dialogs. It holds check boxes with
 * mnemonics, a row or column direction choice and, in replace mode only, a choice between
 * replacing matches and replacing whole cells. initStates copies values from the FindInfo kept in
 * findInfo into the widgets, and saveParams writes the widgets back into it. replaceOptionGroup is
 * null outside replace mode, and both methods skip it in that case.
 */
package com.pelvavik.find;

import com.pelvavik.common.swing.component.ExButtonGroup;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.constant.LabelConstants;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 検索ダイアログと置換ダイアログで共通の検索オプションのパネルです。
 * initStates で FindInfo から読み込み、saveParams で FindInfo に保存します。
 */
public class FindPanel extends JPanel {

	private static final long serialVersionUID = 2475911250386712402L;

	/**
	 * The FindInfo returned by getInstance when the panel is built. Both initStates and saveParams
	 * act on this reference.
	 */
	private FindInfo findInfo = FindInfo.getInstance();

	/**
	 * The widget fields are package-private, so other classes in this package can read them
	 * directly.
	 */
	JCheckBox matchCaseCheckBox;

	JCheckBox matchWholeWordsCheckBox;

	JCheckBox regexCheckBox;

	JCheckBox wrapCheckBox;

	JCheckBox inSelectedCellCheckBox;

	JCheckBox highlightCheckBox;

	JCheckBox successiveCheckBox;

	/** 検索の方向(0:行方向、1:列方向) */
	ExButtonGroup directionGroup;

	/** 置換の方法(置換モードのみ) */
	ExButtonGroup replaceOptionGroup;

	public FindPanel() {
		this(false);
	}

	/**
	 * @param replaceMode true の場合は置換の方法も表示します
	 */
	public FindPanel(boolean replaceMode) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		matchCaseCheckBox = addCheckBox(AppProperties.get(LabelConstants.DIALOG_FIND_MATCHCASE), 'C');
		matchWholeWordsCheckBox = addCheckBox(AppProperties.get(LabelConstants.DIALOG_FIND_MATCHWHOLEWORDS), 'W');
		regexCheckBox = addCheckBox(AppProperties.get(LabelConstants.DIALOG_FIND_REGULAREXPRESSIONS), 'X');
		wrapCheckBox = addCheckBox(AppProperties.get(LabelConstants.DIALOG_FIND_WRAPSERCH), 'A');
		inSelectedCellCheckBox = addCheckBox(AppProperties.get(LabelConstants.DIALOG_FIND_INSELECTEDCELL), 'S');
		highlightCheckBox = addCheckBox("検索語を強調表示する", 'H');
		successiveCheckBox = addCheckBox("次のタブも続けて検索する", 'T');
		// 続けて検索する間は折り返さない(FindInfo.setSuccessive と同じ)
		successiveCheckBox.addItemListener(e -> wrapCheckBox.setEnabled(!successiveCheckBox.isSelected()));

		JRadioButton rowRadio = new JRadioButton(AppProperties.get("label.words.row") + "方向");
		JRadioButton columnRadio = new JRadioButton(AppProperties.get("label.words.column") + "方向");
		// Index 0 is the row direction and index 1 the column direction. initStates and saveParams
		// map these to DIRECTION_H and DIRECTION_V.
		directionGroup = new ExButtonGroup(rowRadio, columnRadio);
		add(createRadioPanel(AppProperties.get(LabelConstants.DIALOG_FIND_DIRECTION), rowRadio, columnRadio));

		if (replaceMode) {
			JRadioButton matchRadio = new JRadioButton(AppProperties.get(LabelConstants.DIALOG_FIND_REPLACEOPTION_MATCHES));
			JRadioButton wholeRadio = new JRadioButton(AppProperties.get(LabelConstants.DIALOG_FIND_REPLACEOPTION_WHOLECELL));
			// Index 0 replaces the matches and index 1 the whole cell, mapped to REP_OPTION_MATCH
			// and REP_OPTION_WHOLE.
			replaceOptionGroup = new ExButtonGroup(matchRadio, wholeRadio);
			add(createRadioPanel(AppProperties.get(LabelConstants.DIALOG_FIND_REPLACEOPTION), matchRadio, wholeRadio));
		}
	}

	/**
	 * Boxes are added in call order, so the constructor's order is their order on screen from top
	 * to bottom. LEFT_ALIGNMENT stops BoxLayout from centering them.
	 */
	private JCheckBox addCheckBox(String text, char mnemonic) {
		JCheckBox checkBox = new JCheckBox(text);
		SwUtil.putNemonicKey(checkBox, mnemonic);
		checkBox.setAlignmentX(LEFT_ALIGNMENT);
		add(checkBox);
		return checkBox;
	}

	private JPanel createRadioPanel(String title, JRadioButton... radios) {
		// One row with a column per radio button; for example, two radios give a 1-by-2 grid.
		JPanel panel = new JPanel(new GridLayout(1, radios.length));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		for (JRadioButton radio : radios) {
			panel.add(radio);
		}
		return panel;
	}

	/** 正規表現のチェック状態(保存前の画面の値)です。 */
	public boolean isUseRegex() {
		return regexCheckBox.isSelected();
	}

	/** FindInfo の値を画面に反映します。 */
	public void initStates() {
		matchCaseCheckBox.setSelected(findInfo.getMatchCase());
		matchWholeWordsCheckBox.setSelected(findInfo.getMatchWholeWords());
		regexCheckBox.setSelected(findInfo.getRegularExpressions());
		wrapCheckBox.setSelected(findInfo.getWrapSerch());
		inSelectedCellCheckBox.setSelected(findInfo.getInSelectedCell());
		highlightCheckBox.setSelected(findInfo.getHighlight());
		successiveCheckBox.setSelected(findInfo.getSuccessive());
		// Any direction other than DIRECTION_V selects the row button.
		directionGroup.setSelectedIndex(findInfo.getDirection() == FindInfo.DIRECTION_V ? 1 : 0);
		if (replaceOptionGroup != null) {
			// Any option other than REP_OPTION_WHOLE selects the matches button.
			replaceOptionGroup.setSelectedIndex(findInfo.getReplaceOption() == FindInfo.REP_OPTION_WHOLE ? 1 : 0);
		}
	}

	/** 画面の値を FindInfo に保存します。 */
	public void saveParams() {
		findInfo.setMatchCase(matchCaseCheckBox.isSelected());
		findInfo.setMatchWholeWords(matchWholeWordsCheckBox.isSelected());
		findInfo.setRegularExpressions(regexCheckBox.isSelected());
		findInfo.setWrapSerch(wrapCheckBox.isSelected());
		// 折り返しの後に設定する(続けて検索する場合は折り返しを外すため)
		findInfo.setSuccessive(successiveCheckBox.isSelected());
		findInfo.setInSelectedCell(inSelectedCellCheckBox.isSelected());
		findInfo.setHighlight(highlightCheckBox.isSelected());
		// Any index other than 1 saves DIRECTION_H.
		findInfo.setDirection(directionGroup.getSelectedIndex() == 1 ? FindInfo.DIRECTION_V : FindInfo.DIRECTION_H);
		if (replaceOptionGroup != null) {
			findInfo.setReplaceOption(replaceOptionGroup.getSelectedIndex() == 1 ? FindInfo.REP_OPTION_WHOLE : FindInfo.REP_OPTION_MATCH);
		}
	}
}
