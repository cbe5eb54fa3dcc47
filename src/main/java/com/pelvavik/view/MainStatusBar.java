/*
 * Shows the focused cell position and the open file's properties in one row. Column 0 is a spacer
 * with weight 1.0 that takes all extra width, which pushes the row and column counts, charset,
 * line separator and property labels to the right. Callers push state in: setProperties takes the
 * current CsvMeta or null, and setFocusedRow and setFocusedColumn take zero-based indices that are
 * shown one-based. A left double-click on any of the three property labels runs the file
 * properties action.
 */
package com.pelvavik.view;

import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MainStatusBar extends JPanel {
	
	private static final long serialVersionUID = -4031425286091110854L;
		
	private JLabel lblCharset;
	private JLabel columnLabel;
	private JLabel rowLabel;
	/**
	 * Last displayed values, already one-based, compared before redrawing so unchanged updates are
	 * skipped. Both start at 0, matching the labels' initial "0" text.
	 */
	private int row = 0;
	private int col = 0;
	private JLabel lblLs;
	private JLabel lblProp;
	private JLabel spacerLabel;
	
	public MainStatusBar() {
		
		// Shared by the charset, line-separator and property labels; it reacts only to a
		// left-button double click and runs filePropertiesAction with a null argument.
		final MouseListener propMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					C001Global.actions.filePropertiesAction.run(null);
				}
			}
		};
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Twelve column slots for the eleven components at gridx 0 to 10; only column 0 has a real
		// weight, and the last column and row weights are Double.MIN_VALUE.
		gridBagLayout.columnWidths = new int[12];
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 
				0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		spacerLabel = new JLabel("　");
		GridBagConstraints gbc_spacerLabel = new GridBagConstraints();
		gbc_spacerLabel.insets = new Insets(0, 0, 0, 5);
		gbc_spacerLabel.gridx = 0;
		gbc_spacerLabel.gridy = 0;
		add(spacerLabel, gbc_spacerLabel);
		
		rowLabel = new JLabel("0");
		GridBagConstraints gbc_rowLabel = new GridBagConstraints();
		gbc_rowLabel.insets = new Insets(0, 0, 0, 5);
		gbc_rowLabel.gridx = 1;
		gbc_rowLabel.gridy = 0;
		add(rowLabel, gbc_rowLabel);
		
		JLabel rowTextLabel = new JLabel("行");
		GridBagConstraints gbc_rowTextLabel = new GridBagConstraints();
		gbc_rowTextLabel.insets = new Insets(0, 0, 0, 5);
		gbc_rowTextLabel.gridx = 2;
		gbc_rowTextLabel.gridy = 0;
		add(rowTextLabel, gbc_rowTextLabel);

		columnLabel = new JLabel("0");
		GridBagConstraints gbc_columnLabel = new GridBagConstraints();
		gbc_columnLabel.insets = new Insets(0, 0, 0, 5);
		gbc_columnLabel.gridx = 3;
		gbc_columnLabel.gridy = 0;
		add(columnLabel, gbc_columnLabel);
		
		JLabel columnTextLabel = new JLabel("列　");
		GridBagConstraints gbc_columnTextLabel = new GridBagConstraints();
		gbc_columnTextLabel.insets = new Insets(0, 0, 0, 5);
		gbc_columnTextLabel.gridx = 4;
		gbc_columnTextLabel.gridy = 0;
		add(columnTextLabel, gbc_columnTextLabel);
		
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.VERTICAL;
		gbc_separator.insets = new Insets(0, 0, 0, 5);
		gbc_separator.gridx = 5;
		gbc_separator.gridy = 0;
		add(separator, gbc_separator);
		
		lblCharset = new JLabel();
		GridBagConstraints gbc_lblCharset = new GridBagConstraints();
		gbc_lblCharset.insets = new Insets(0, 0, 0, 5);
		gbc_lblCharset.gridx = 6;
		gbc_lblCharset.gridy = 0;
		add(lblCharset, gbc_lblCharset);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.VERTICAL;
		gbc_separator_1.insets = new Insets(0, 0, 0, 5);
		gbc_separator_1.gridx = 7;
		gbc_separator_1.gridy = 0;
		add(separator_1, gbc_separator_1);
		
		lblLs = new JLabel();
		GridBagConstraints gbc_lblLs = new GridBagConstraints();
		gbc_lblLs.insets = new Insets(0, 0, 0, 5);
		gbc_lblLs.gridx = 8;
		gbc_lblLs.gridy = 0;
		add(lblLs, gbc_lblLs);
		
		JSeparator separator_2 = new JSeparator();
		separator_2.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_separator_2 = new GridBagConstraints();
		gbc_separator_2.fill = GridBagConstraints.VERTICAL;
		gbc_separator_2.insets = new Insets(0, 0, 0, 5);
		gbc_separator_2.gridx = 9;
		gbc_separator_2.gridy = 0;
		add(separator_2, gbc_separator_2);
		
		lblProp = new JLabel();
		GridBagConstraints gbc_lblProp = new GridBagConstraints();
		gbc_lblProp.gridx = 10;
		gbc_lblProp.gridy = 0;
		add(lblProp, gbc_lblProp);
		
		lblCharset.addMouseListener(propMouseListener);
		lblLs.addMouseListener(propMouseListener);
		lblProp.addMouseListener(propMouseListener);
		
		// The wider right inset leaves 15 pixels after the last label, against 3 on the other
		// sides.
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 15));
	}
	
	/**
	 * A null meta fills all three labels with five spaces rather than an empty string, so they
	 * keep a non-zero width.
	 */
	public void setProperties(CsvMeta csvMeta) {
		if (csvMeta == null) {
			lblLs.setText("     ");
			lblCharset.setText("     ");
			lblProp.setText("     ");
		} else {
			lblLs.setText(lineSeparatorToString(csvMeta.getLineSeparator()));
			lblCharset.setText(charsetToString(
					csvMeta.getCharset(), 
					csvMeta.getUtf8bomPolicy()));
			lblProp.setText(propToString(csvMeta));
		}
	}
	
	private String propToString(CsvMeta csvMeta) {
		return csvMeta.propToString();
	}

	/**
	 * With a BOM, the raw charset name gets the BOM marker appended; without one, the name goes
	 * through CharsetUtil.getDisplayName. The two cases can therefore spell the same charset
	 * differently.
	 */
	private String charsetToString(String charset, boolean bom) {
		if (bom) {
			return charset + "(BOMあり)";
		}
		return CharsetUtil.getDisplayName(charset);
	}

	/**
	 * Maps the exact separator strings to their names; any other value, including null, shows "?".
	 */
	private String lineSeparatorToString(String lineSeparator) {
		if ("\r\n".equals(lineSeparator)) {
			return "CRLF";
		} else if ("\n".equals(lineSeparator)) {
			return "LF";
		} else if ("\r".equals(lineSeparator)) {
			return "CR";
		} else {
			return "?";
		}
	}
	/**
	 * Converts the zero-based index to one-based before comparing it with the cached value, so
	 * index 4 shows 5 and index -1 shows 0. The comparison uses the value before clamping, so for
	 * indices below -1 the label is reset to 0 on each call.
	 */
	public void setFocusedRow(int row) {
		//normalize
		row = row + 1;
		
		if (this.row == row) {
			return;
		}
		if (row < 0) {
			row = 0;
		}
		rowLabel.setText(String.valueOf(row));
		this.row = row;
	}
	
	/**
	 * Same conversion as setFocusedRow, applied to columns: index 0 shows 1, and results below
	 * zero are clamped to 0.
	 */
	public void setFocusedColumn(int col) {
		//normalize
		col = col + 1;
		
		if (this.col == col) {
			return;
		}
		if (col < 0) {
			col = 0;
		}
		columnLabel.setText(String.valueOf(col));
		this.col = col;
	}
}
