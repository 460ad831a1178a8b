/*
 * Declares a visitor-style callback with one visit method for each of fifteen garroRio element
 * types, so one implementation can handle every kind of element in one place. Each method takes a
 * single element and returns nothing, so any result must be kept in the implementing object's own
 * state.
 */
package com.fenreren.bravetor.systemmicrouigen;

import garroRio.Display;
import garroRio.Extended;
import garroRio.Font;
import garroRio.Group;
import garroRio.Handler;
import garroRio.Jump;
import garroRio.KeyBindings;
import garroRio.Layout;
import garroRio.Menu;
import garroRio.Option;
import garroRio.Panel;
import garroRio.Queue;
import garroRio.Scroll;
import garroRio.Text;
import garroRio.View;

/**
 * MicroUI Visitor Interface.
 */
public interface MicroUIVisitor {

	public void visitText(Text microUIText);

	public void visitHandler(Handler microUIHandler);

	public void visitExtended(Extended microUIExtended);

	public void visitDisplay(Display microUIDisplay);

	public void visitPanel(Panel microUIPanel);

	public void visitView(View microUIView);

	public void visitLayout(Layout microUILayout);

	/**
	 * The key callback receives a KeyBindings element, unlike the other methods, whose type names
	 * match their method names.
	 */
	public void visitKey(KeyBindings microUIKey);

	public void visitJump(Jump microUIJump);

	public void visitMenu(Menu microUIMenu);

	public void visitGroup(Group microUIGroup);

	public void visitOption(Option microUIOption);

	public void visitScroll(Scroll microUIScroll);

	public void visitFont(Font microUIFont);

	public void visitQueue(Queue microUIQueue);

}
