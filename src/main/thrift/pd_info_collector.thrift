// The service that PDInfoCollectHandler implements and PdInfoCollectorServer serves.
namespace java ch_pd_info_collector

enum EventActionType {
  CH_EVENT_ACTION_TYPE_CMD = 1,
  CH_EVENT_ACTION_TYPE_FILE = 2
}

enum EnumCallHomeMsgFmt {
  CALL_HOME_XML_MSG_FORMAT = 1
}

struct ChSysInfo {
  1: string productId,
  2: string productName,
  3: string productSerialNumber,
  4: string swVersion,
  5: string partNumber,
  6: string sysDesc,
  7: string productSeries,
  8: string hwVersion,
  9: string sysObjId
}

struct EventActionInfo {
  1: EventActionType action_type,
  2: bool action_privacy_flag,
  3: bool action_async_flag,
  4: string action_param
}

struct EventGroupInfo {
  1: bool group_enabled,
  2: string group_type,
  3: string sub_type,
  4: string subscribe_type,
  5: bool group_flag,
  6: list<EventActionInfo> action_list
}

struct TACProfileInfo {
  1: string profileName,
  2: bool httpTransportFlg,
  3: list<string> httpURLlist,
  4: EnumCallHomeMsgFmt msgFormat
}

struct SystemDependentConfigInfo {
  1: TACProfileInfo tacProfileInfo,
  2: list<EventGroupInfo> supportedEventDetaillist
}

struct SystemDynamicProps {
  1: string hostName
}

struct PublishEventInfo {
}

struct RunningInfoEntity {
}

service PdInfoCollector {
  ChSysInfo getSysInfo(1: list<string> parameters),
  ChSysInfo getModuleInfo(1: string location, 2: list<string> parameters),
  SystemDependentConfigInfo getSysDepenConfInfo(),
  string runEventAction(1: EventActionInfo eventActionInfo, 2: i32 dataPrivacyLevel, 3: list<string> parameters),
  SystemDynamicProps getSystemDynamicProps(1: list<string> parameters),
  list<RunningInfoEntity> getRunningInfoList(1: PublishEventInfo eventInfo, 2: i32 dataPrivacyLevel)
}
