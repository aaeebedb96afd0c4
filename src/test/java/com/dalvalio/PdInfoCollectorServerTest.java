/*
 * Runs a PdInfoCollectorServer end to end and checks each service call's reply through the
 * generated Thrift client. The server is built and started once, on a free port passed through the
 * ipc_pd_server_port system property. Each test then opens its own binary-protocol socket to that
 * port and closes it afterwards. The server, the port and the system property are static state
 * shared by every test. Shutdown is ordered last because no call can connect after it.
 */
package com.dalvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch_pd_info_collector.ChSysInfo;
import ch_pd_info_collector.EventActionInfo;
import ch_pd_info_collector.EventActionType;
import ch_pd_info_collector.EventGroupInfo;
import ch_pd_info_collector.PdInfoCollector;
import ch_pd_info_collector.PublishEventInfo;
import ch_pd_info_collector.SystemDependentConfigInfo;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * One server, started as main starts it on a free port given with -Dipc_pd_server_port, serves
 * every call through the generated client; shutdown runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PdInfoCollectorServerTest {
	/**
	 * Shared empty parameter list passed to every call that takes one.
	 */
	private static final List<String> NO_PARAMS = new ArrayList<String>();
	private static PdInfoCollectorServer server;
	private static int port;
	private TSocket socket;
	private PdInfoCollector.Client client;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 asks the system for any free port; closing the probe socket at the end of the
		// block releases it so the server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The property must be set before the constructor runs, because the constructor reads it,
		// as initPropsRefusesBadValues shows.
		System.setProperty("ipc_pd_server_port", String.valueOf(port));
		server = new PdInfoCollectorServer();
		server.startServer();
	}

	@AfterAll
	static void clearPortProperty() {
		// Clearing the property keeps later test classes in the same JVM from inheriting this
		// port.
		System.clearProperty("ipc_pd_server_port");
	}

	@BeforeEach
	void connect() throws Exception {
		// A fresh connection per test keeps one test's failed call from breaking the transport for
		// the next.
		socket = new TSocket("localhost", port);
		socket.open();
		client = new PdInfoCollector.Client(new TBinaryProtocol(socket));
	}

	@AfterEach
	void disconnect() {
		socket.close();
	}

	@Test
	void getSysInfo() throws Exception {
		ChSysInfo info = client.getSysInfo(NO_PARAMS);
		assertEquals("RSP3-PROTO", info.getProductId());
		assertEquals("FHH121006j", info.getProductSerialNumber());
	}

	@Test
	void getModuleInfo() throws Exception {
		ChSysInfo info = client.getModuleInfo("0/RSP0/CPU0", NO_PARAMS);
		assertEquals("A9K-RSP-4G", info.getProductName());
		// Module info carries a product name but leaves the product id unset.
		assertEquals(null, info.getProductId());
	}

	@Test
	void getSysDepenConfInfo() throws Exception {
		SystemDependentConfigInfo conf = client.getSysDepenConfInfo();
		assertEquals("CiscoTAC-1", conf.getTacProfileInfo().getProfileName());
		List<String> groups = new ArrayList<String>();
		for (EventGroupInfo group : conf.getSupportedEventDetaillist()) {
			// A group with no subtype must carry an empty subtype to match entries such as
			// "syslog/", since a null one would print as "null".
			groups.add(group.getGroup_type() + "/" + group.getSub_type());
		}
		// List equality also checks order, so the server must report the groups in exactly this
		// sequence.
		assertEquals(List.of("syslog/", "diagnostic/", "inventory/full", "inventory/delta",
				"test/", "crash/system", "configuration/full", "configuration/delta"), groups);
	}

	@Test
	void runEventAction() throws Exception {
		// Both the command and the file action types return the action's text unchanged.
		assertEquals("show ver", client.runEventAction(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_CMD, false, false, "show ver"), 0, NO_PARAMS));
		assertEquals("flash:/abc.conf", client.runEventAction(new EventActionInfo(
				EventActionType.CH_EVENT_ACTION_TYPE_FILE, false, false, "flash:/abc.conf"), 0,
				NO_PARAMS));
	}

	@Test
	void getSystemDynamicProps() throws Exception {
		// The server runs in this JVM, so its host name must equal the local host's name.
		assertEquals(InetAddress.getLocalHost().getHostName(),
				client.getSystemDynamicProps(NO_PARAMS).getHostName());
	}

	@Test
	void getRunningInfoList() throws Exception {
		assertTrue(client.getRunningInfoList(new PublishEventInfo(), 0).isEmpty());
	}

	/**
	 * Unannotated tests get a default order below Integer.MAX_VALUE, so this test runs after all
	 * of them, which would otherwise fail to connect.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void shutdown() throws Exception {
		server.shutdown();
		// The pause gives the server time to close its listening socket before the refusal is
		// checked.
		Thread.sleep(500);
		assertThrows(ConnectException.class, () -> new Socket("localhost", port).close());
	}

	@Test
	void initPropsRefusesBadValues(@TempDir Path dir) throws Exception {
		System.setProperty("ipc_pd_server_port", "abc");
		Exception bad = assertThrows(Exception.class, PdInfoCollectorServer::new);
		assertEquals("the value of the ipc_pd_server_port is invalid integer value!", bad.getMessage());

		// An empty -D value falls back to the port in the file, which is then served.
		System.setProperty("ipc_pd_server_port", "");
		PdInfoCollectorServer fromFile = new PdInfoCollectorServer();
		fromFile.startServer();
		// 9090 is the port taken from the properties file, so the test needs that port free.
		try (TSocket fileSocket = new TSocket("localhost", 9090)) {
			fileSocket.open();
			assertEquals("RSP3-PROTO", new PdInfoCollector.Client(new TBinaryProtocol(fileSocket))
					.getSysInfo(NO_PARAMS).getProductId());
		} finally {
			// Shutting down in finally frees port 9090 even when the assertion fails.
			fromFile.shutdown();
		}

		// A handler class that cannot be loaded is refused by name.
		Files.writeString(dir.resolve("pd_info_collect_ipc_config.properties"),
				"ipc_pd_server_port=9090\npd_info_collect_handler_impl_class=com.dalvalio.NoSuchHandler\n");
		ClassLoader saved = Thread.currentThread().getContextClassLoader();
		// With a null parent the loader sees only the temporary directory plus bootstrap classes,
		// so the written properties file is found and only JDK classes can be loaded.
		Thread.currentThread().setContextClassLoader(
				new URLClassLoader(new URL[] { dir.toUri().toURL() }, null));
		try {
			bad = assertThrows(Exception.class, PdInfoCollectorServer::new);
			assertEquals("Cannot load the class com.dalvalio.NoSuchHandler", bad.getMessage());
			// One that loads but cannot be created is refused too, not served as a null handler.
			Files.writeString(dir.resolve("pd_info_collect_ipc_config.properties"),
					"ipc_pd_server_port=9090\npd_info_collect_handler_impl_class=java.util.AbstractList\n");
			// AbstractList loads but is abstract, so creating an instance fails.
			bad = assertThrows(Exception.class, PdInfoCollectorServer::new);
			assertEquals("Cannot create the class java.util.AbstractList", bad.getMessage());
		} finally {
			// Restoring the saved loader keeps the altered one from leaking into later tests on
			// this thread.
			Thread.currentThread().setContextClassLoader(saved);
		}
	}
}
