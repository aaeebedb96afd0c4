/*
 * Runs a Thrift thread-pool server for the PdInfoCollector service, with the port and handler
 * class read from a classpath properties file. The constructor calls initProps first, because the
 * Processor needs the handler it loads. startServer then binds the port and serves on a background
 * thread, and shutdown stops that server. A port given as a JVM system property overrides the
 * file's port, but the handler class comes only from the file.
 */
package com.dalvalio;

import ch_pd_info_collector.PdInfoCollector;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;

public class PdInfoCollectorServer {

	private PdInfoCollector.Iface handler;
	private TServer server;
	private PdInfoCollector.Processor processor;
	private int pd_ipc_server_port;
	private final String ipc_pd_server_port = "ipc_pd_server_port";	
	private final String pd_info_collect_handler_impl_class = "pd_info_collect_handler_impl_class";
	private static final String prop_file_nm = "pd_info_collect_ipc_config.properties";

	/**
	 * Loads the properties file through the context class loader, so the file must be on the
	 * classpath. Each failure is turned into an Exception that names the missing or bad setting.
	 */
	public void initProps() throws Exception {
		InputStream tmpStream = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(prop_file_nm);

		if (tmpStream == null) {
			throw new Exception("Cannot load the file : [" + prop_file_nm + "]");
		}

		Properties props = new Properties();
		try {
			props.load(tmpStream);
		} finally {
			// The stream is closed in finally, so it is released even if load throws.
			tmpStream.close();
		}

		String pd_ipc_server_port_str = props.getProperty(ipc_pd_server_port);
		// A non-empty -Dipc_pd_server_port value wins over the file's value; for example, 9090 in
		// the file with -Dipc_pd_server_port=9191 gives 9191.
		if (!StringUtils.isEmpty(System.getProperty(ipc_pd_server_port))) {
			pd_ipc_server_port_str = System.getProperty(ipc_pd_server_port);
		}
		if (StringUtils.isEmpty(pd_ipc_server_port_str)) {
			throw new Exception("Please set " + ipc_pd_server_port + " in file ["
					+ prop_file_nm + "] or with -D option");
		}

		try {
			// This only checks that the value is an integer. A negative or out-of-range port
			// passes here and fails later, when startServer binds the socket.
			pd_ipc_server_port = Integer.parseInt(pd_ipc_server_port_str);
		} catch (NumberFormatException ex) {
			throw new Exception("the value of the "
					+ ipc_pd_server_port + " is invalid integer value!");
		}

		try {
			pd_ipc_server_port = Integer.parseInt(pd_ipc_server_port_str);
		} catch (Exception ex) {
			throw new Exception("the value of the "
					+ ipc_pd_server_port + " in file [" + prop_file_nm
					+ "] is invalid");
		}
        
		String pd_info_collect_handler_impl_class_str = props
				.getProperty(pd_info_collect_handler_impl_class);

		if (StringUtils.isEmpty(pd_info_collect_handler_impl_class_str)) {
			throw new Exception("Cannot find the "
					+ pd_info_collect_handler_impl_class + " in file ["
					+ prop_file_nm + "]");
		}
		System.out.println("pd_info_collect_handler_impl_class_str is  ::"
				+ pd_info_collect_handler_impl_class_str);
		Class pdInfoCollectorClass = null;
		try {
			// Tries Class.forName first and falls back to the system class loader, so the class
			// may be found by either loader.
			pdInfoCollectorClass = Class
					.forName(pd_info_collect_handler_impl_class_str);
		} catch (ClassNotFoundException ex) {
			try {
				pdInfoCollectorClass = ClassLoader.getSystemClassLoader()
						.loadClass(pd_info_collect_handler_impl_class_str);
			} catch (Exception e) {
				ex.printStackTrace();
				throw new Exception("Cannot load the class "
						+ pd_info_collect_handler_impl_class_str);
			}
		}

		try {
			// The handler class needs an accessible no-argument constructor. A class that does not
			// implement Iface fails at this cast with ClassCastException, which is not caught
			// here.
			handler = (PdInfoCollector.Iface) pdInfoCollectorClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new Exception("Cannot create the class " + pd_info_collect_handler_impl_class_str);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new Exception("Cannot create the class " + pd_info_collect_handler_impl_class_str);
		}
	}

    public PdInfoCollectorServer() throws Exception {
    	initProps();
        // This must come after initProps, which sets handler; the processor dispatches each
        // incoming call to that handler.
        this.processor = new PdInfoCollector.Processor(handler);
    }

    public void startServer() {
        // Exceptions here, such as the port already in use, are printed and rethrown.
        try {            
        	// The port is bound here, so a port already in use fails in this call.
        	TServerTransport serverTransport = new TServerSocket(pd_ipc_server_port);
            
            final TThreadPoolServer.Args server_args = new TThreadPoolServer.Args(
                    serverTransport);            
            
            server = new TThreadPoolServer(
                    server_args.processor(
                            processor
                ));

            // serve() blocks until stop is called, so it runs on its own thread and startServer
            // can return.
            new Thread() {
                public void run() {
                    server.serve();                     
                }
            }.start();

            // Waits five seconds so the server is likely serving before the caller proceeds;
            // nothing checks that it actually started.
            TimeUnit.SECONDS.sleep(5);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot start the server on port " + pd_ipc_server_port, e);
        }
    }
    
    public static void main(String[] args) throws Exception {
        // The serving thread is created from main and so is non-daemon, which keeps the JVM alive
        // after main returns.
        new PdInfoCollectorServer().startServer();
    }

    public void shutdown(){
    	// server stays null until startServer assigns it, so calling shutdown before that does
    	// nothing.
    	if (server != null){
	    	server.stop();
    	}
    }
    
}
