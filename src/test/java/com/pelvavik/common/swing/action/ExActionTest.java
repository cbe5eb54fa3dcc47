/*
 * Checks how ExAction derives names. A subclass gets a binding name taken from its class name with
 * a lower-case first letter, and its display name gets the mnemonic in parentheses. Registering
 * the action on a component maps its accelerator to that binding name. Anonymous subclasses must
 * get distinct binding names.
 */
package com.pelvavik.common.swing.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ExActionTest {

	static class EditCopyAction extends ExAction {
		private static final long serialVersionUID = 1L;

		EditCopyAction() {
			// The mnemonic 'C' shows up in the display name as "コピー(C)".
			super("コピー", 'C');
			putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
		}
	}

	@Test
	void bindingNameIsTheClassName() {
		ExAction a = new EditCopyAction();
		assertEquals("editCopyAction", ExAction.getActionName(a));
		assertEquals(ExAction.getActionName(a.getClass()), ExAction.getActionName(a));
		assertEquals("コピー(C)", a.getName());

		JPanel panel = new JPanel();
		// setKeyAction must put the accelerator in the WHEN_FOCUSED input map under the binding
		// name, and the same action object in the action map under that name.
		SwUtil.setKeyAction(panel, a);
		Object name = panel.getInputMap(JComponent.WHEN_FOCUSED).get(a.getAcceleratorKey());
		assertEquals("editCopyAction", name);
		assertSame(a, panel.getActionMap().get(name));
	}

	@Test
	void anonymousActionsGetDistinctNames() {
		ExAction a = new ExAction("enter") {
			private static final long serialVersionUID = 1L;
		};
		ExAction b = new ExAction("kaigyo") {
			private static final long serialVersionUID = 1L;
		};
		assertEquals(ExAction.getActionName(a.getClass()), ExAction.getActionName(a));
		// The names differ even though both classes are anonymous.
		assertNotEquals(ExAction.getActionName(a), ExAction.getActionName(b));
	}
}
