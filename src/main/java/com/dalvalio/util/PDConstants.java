/*
 * String constants naming event group types, the subtypes used by some of those groups, and one
 * subscription mode; they hold no state or behaviour.
 */
package com.dalvalio.util;

/**
 * Event group types, subtypes and the subscription type that PDInfoCollectHandler reports.
 */
public class PDConstants {
	public static final String CH_PF_EVENT_GROUP_TYPE_SYSLOG = "syslog";
	public static final String CH_PF_EVENT_GROUP_TYPE_DIAG = "diagnostic";
	public static final String CH_PF_EVENT_GROUP_TYPE_INVENTORY = "inventory";
	public static final String CH_PF_EVENT_GROUP_TYPE_TEST = "test";
	public static final String CH_PF_EVENT_GROUP_TYPE_CRASH = "crash";
	public static final String CH_PF_EVENT_GROUP_TYPE_CONFIG = "configuration";
	/**
	 * Inventory and configuration subtypes share the same strings, "full" and "delta", so a
	 * subtype compared on its own cannot tell the two groups apart.
	 */
	public static final String CH_PF_EVENT_INVENTORY_SUBTYPE_FULL = "full";
	public static final String CH_PF_EVENT_INVENTORY_SUBTYPE_DELTA = "delta";
	public static final String CH_PF_EVENT_CRASH_SUBTYPE_SYSTEM = "system";
	public static final String CH_PF_EVENT_CONFIG_SUBTYPE_FULL = "full";
	public static final String CH_PF_EVENT_CONFIG_SUBTYPE_DELTA = "delta";
	public static final String CH_EVENT_SUBSCRIBE_NORMAL = "normal";
}
