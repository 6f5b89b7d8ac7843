/*
 * Kinds of logon home events: sliding panel changes and starting logon.
 */
package nz.co.belretro.droidbusinessbanking.common.features.logon.home.logic.events;

public enum LogonHomeEvent$EventType
{
	SlidingPanelExpanded
	, SlidingPanelCollapsed
	, RequestCloseSlidingPanel
	, StartLogonFragment
}
