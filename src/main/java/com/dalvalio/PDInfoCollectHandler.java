/*
 * Answers call-home information requests over the PdInfoCollector Thrift interface using fixed
 * data. The two info methods ignore their arguments and build a fresh ChSysInfo from literal
 * values. getSysDepenConfInfo pairs one profile with the event group catalogue, which the private
 * getEventGroupList rebuilds on every call. runEventAction hands back the action parameter
 * unchanged instead of running anything. getSystemDynamicProps reports the local host name, and
 * getRunningInfoList yields an empty list. The class keeps no fields, so calls share no state and
 * need no particular order.
 */
package com.dalvalio;

import ch_pd_info_collector.ChSysInfo;
import ch_pd_info_collector.EnumCallHomeMsgFmt;
import ch_pd_info_collector.EventActionInfo;
import ch_pd_info_collector.EventActionType;
import ch_pd_info_collector.EventGroupInfo;
import ch_pd_info_collector.PdInfoCollector;
import ch_pd_info_collector.PublishEventInfo;
import ch_pd_info_collector.RunningInfoEntity;
import ch_pd_info_collector.SystemDependentConfigInfo;
import ch_pd_info_collector.SystemDynamicProps;
import ch_pd_info_collector.TACProfileInfo;

import com.dalvalio.util.PDConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class PDInfoCollectHandler implements PdInfoCollector.Iface {
	@Override
	public ChSysInfo getSysInfo(List<String> parameters) throws TException {
		ChSysInfo sysInfo = new ChSysInfo();
		sysInfo.setProductId("RSP3-PROTO");
		sysInfo.setProductName("ASR9k");
		sysInfo.setProductSerialNumber("FHH121006j");
		sysInfo.setSwVersion("5.2.2.17I");
		sysInfo.setPartNumber("00-0000-00");
		sysInfo.setSysDesc("test system description");
		sysInfo.setProductSeries("Cisco ASR 9000 Series");
		sysInfo.setHwVersion("V2.11");
		sysInfo.setSysObjId("1.3.6.1.4.1.9.1.1017");
		return sysInfo;
	}

	@Override
	public ChSysInfo getModuleInfo(String location, List<String> parameters)
			throws TException {
		ChSysInfo sysInfo = new ChSysInfo();
		sysInfo.setProductName("A9K-RSP-4G");
		sysInfo.setProductSerialNumber("FS125222");
		sysInfo.setSwVersion("5.2.2.17I");
		sysInfo.setPartNumber("00-0000-00");
		sysInfo.setSysDesc("test system description");
		sysInfo.setProductSeries("Cisco ASR 9000 Series");
		sysInfo.setHwVersion("V2.11");
		sysInfo.setSysObjId("1.3.6.1.4.1.9.1.1017");
		return sysInfo;
	}

	/**
	 * Builds eight groups in a fixed order: syslog, diagnostic, full inventory, delta inventory,
	 * test, crash, full config and delta config. Each EventGroupInfo gets true, a group type, a
	 * subtype or the empty string, the normal subscription constant, a flag and its action list.
	 * The flag is true only for the two inventory groups, the test group and the crash group.
	 */
	private List<EventGroupInfo> getEventGroupList() {
		List<EventGroupInfo> eventGroupList = new ArrayList<EventGroupInfo>();
		List<EventActionInfo> syslogActionList = new ArrayList<EventActionInfo>();
		syslogActionList
				.add(new EventActionInfo(
						EventActionType.CH_EVENT_ACTION_TYPE_CMD,
						false, false, "show ver"));
		syslogActionList
				.add(new EventActionInfo(
						EventActionType.CH_EVENT_ACTION_TYPE_CMD,
						false, false, "show log"));
		EventGroupInfo sysGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_SYSLOG, "",
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, false,
				syslogActionList);
		eventGroupList.add(sysGroup);
		
		List<EventActionInfo> diagnosticActionList = new ArrayList<EventActionInfo>();
		diagnosticActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show diagnostic"));
		diagnosticActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show module"));
		// This is the catalogue's only FILE action. Its parameter is a path rather than a command,
		// and runEventAction returns it as is.
		diagnosticActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_FILE, false,
				false, "flash:/abc.conf"));
		EventGroupInfo diagnosticGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_DIAG, "",
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, false,
				diagnosticActionList);		
		eventGroupList.add(diagnosticGroup);
		
		List<EventActionInfo> inventory_fullActionList = new ArrayList<EventActionInfo>();
		inventory_fullActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show inventory"));
		inventory_fullActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show platform"));
		
		EventGroupInfo inven_full_group = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_INVENTORY,
				PDConstants.CH_PF_EVENT_INVENTORY_SUBTYPE_FULL,
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, true,
				inventory_fullActionList);
		eventGroupList.add(inven_full_group);
		
		// The delta inventory group gets its own list holding one command, unlike the two-command
		// list of the full inventory group.
		List<EventActionInfo> inventory_deltaActionList = new ArrayList<EventActionInfo>();
		inventory_deltaActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show inventory"));		
		EventGroupInfo inven_delta_group = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_INVENTORY,
				PDConstants.CH_PF_EVENT_INVENTORY_SUBTYPE_DELTA,
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, true,
				inventory_deltaActionList);
		eventGroupList.add(inven_delta_group);	
		
		
		List<EventActionInfo> testActionList = new ArrayList<EventActionInfo>();		
		testActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show module"));
		testActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show version"));

		EventGroupInfo testGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_TEST, "",
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, true,
				testActionList);
		eventGroupList.add(testGroup);		
		
		List<EventActionInfo> crashActionList = new ArrayList<EventActionInfo>();
		crashActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show version"));
		crashActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show stack"));
		
		EventGroupInfo crashGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_CRASH,
				PDConstants.CH_PF_EVENT_CRASH_SUBTYPE_SYSTEM,
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, true,
				crashActionList);
		eventGroupList.add(crashGroup);		
		
		List<EventActionInfo> configurationActionList = new ArrayList<EventActionInfo>();
		configurationActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show version"));
		configurationActionList.add(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false,
				false, "show config"));
		
		EventGroupInfo configGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_CONFIG,
				PDConstants.CH_PF_EVENT_CONFIG_SUBTYPE_FULL,
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, false,
				configurationActionList);
		eventGroupList.add(configGroup);
				
		// The delta config group reuses the same configurationActionList object as the full config
		// group. Adding to or removing from that list afterwards therefore changes both groups.
		configGroup = new EventGroupInfo(true,
				PDConstants.CH_PF_EVENT_GROUP_TYPE_CONFIG,
				PDConstants.CH_PF_EVENT_CONFIG_SUBTYPE_DELTA,
				PDConstants.CH_EVENT_SUBSCRIBE_NORMAL, false,
				configurationActionList);
		eventGroupList.add(configGroup);
		
		return eventGroupList;
	}

	@Override
	public SystemDependentConfigInfo getSysDepenConfInfo() throws TException {
		// The profile enables HTTP transport with a single target URL and the XML message format.
		TACProfileInfo tacProfile = new TACProfileInfo();
		tacProfile.setProfileName("CiscoTAC-1");
		tacProfile.setHttpTransportFlg(true);
		List<String> httpURLList = new ArrayList<String>();
		httpURLList
				.add("https://tools.cisco.com/its/service/oddce/services/DDCEService");
		tacProfile.setHttpURLlist(httpURLList);
		tacProfile.setMsgFormat(EnumCallHomeMsgFmt.CALL_HOME_XML_MSG_FORMAT);
		// The catalogue is built fresh here, so the returned config never shares lists with
		// earlier results.
		List<EventGroupInfo> eventGroupList = getEventGroupList();
		SystemDependentConfigInfo sysConfInfo = new SystemDependentConfigInfo();
		sysConfInfo.setTacProfileInfo(tacProfile);
		sysConfInfo.setSupportedEventDetaillist(eventGroupList);
		return sysConfInfo;
	}

	@Override
	public String runEventAction(EventActionInfo eventActionInfo,
			int dataPrivacyLevel, List<String> parameters) throws TException {
		String rlt = null;
		// A null action type makes this switch throw NullPointerException before any case is
		// chosen.
		switch (eventActionInfo.getAction_type()) {
		case CH_EVENT_ACTION_TYPE_CMD:
			// For both CMD and FILE, the parameter string itself is returned; for example, the
			// action "show log" yields "show log". No command is run and no file is read, and
			// dataPrivacyLevel and parameters are not used.
			rlt = eventActionInfo.getAction_param();
			break;
		case CH_EVENT_ACTION_TYPE_FILE:
			rlt = eventActionInfo.getAction_param();
			break;
		default:
			// Any other action type returns this fixed text rather than null.
			return "Unknown event action type";
		}
		return rlt;
	}

	@Override
	public SystemDynamicProps getSystemDynamicProps(List<String> parameters)
			throws TException {
		SystemDynamicProps rlt = new SystemDynamicProps();
			
		String hostName = null;
		try {
			// Looks up the local host name on each call rather than caching it.
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// If the lookup fails, a fixed placeholder name is set, so the call still returns a
			// populated result instead of throwing.
			hostName = "Platform's HostName";
		}
		
		rlt.setHostName(hostName);		
		return rlt;
	}

	@Override
	public List<RunningInfoEntity> getRunningInfoList(
			PublishEventInfo eventInfo, int dataPrivacyLevel) throws TException {
		// Ignores the event and the privacy level, and returns a new empty list every time.
		return new ArrayList<RunningInfoEntity>();
	}


}
