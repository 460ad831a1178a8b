package com.fenreren.bravetor.systemmicrouigen;

import microui.MicroUIDisplay;
import microui.MicroUIExtended;
import microui.MicroUIFont;
import microui.MicroUIGroup;
import microui.MicroUIHandler;
import microui.MicroUIJump;
import microui.MicroUIKey;
import microui.MicroUILayout;
import microui.MicroUIMenu;
import microui.MicroUIOption;
import microui.MicroUIPanel;
import microui.MicroUIQueue;
import microui.MicroUIScroll;
import microui.MicroUIText;
import microui.MicroUIView;

/**
 * MicroUI Visitor Interface.
 */
public interface MicroUIVisitor {

	public void visitText(MicroUIText microUIText);

	public void visitHandler(MicroUIHandler microUIHandler);

	public void visitExtended(MicroUIExtended microUIExtended);

	public void visitDisplay(MicroUIDisplay microUIDisplay);

	public void visitPanel(MicroUIPanel microUIPanel);

	public void visitView(MicroUIView microUIView);

	public void visitLayout(MicroUILayout microUILayout);

	public void visitKey(MicroUIKey microUIKey);

	public void visitJump(MicroUIJump microUIJump);

	public void visitMenu(MicroUIMenu microUIMenu);

	public void visitGroup(MicroUIGroup microUIGroup);

	public void visitOption(MicroUIOption microUIOption);

	public void visitScroll(MicroUIScroll microUIScroll);

	public void visitFont(MicroUIFont microUIFont);

	public void visitQueue(MicroUIQueue microUIQueue);

}
