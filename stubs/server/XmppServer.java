/*
 * Stand-in for the app's chat servers (XMPP; they can't be had): Apache Vysper, in process, as two servers,
 * im.example (users <memberId>@im.example and doctors <imAccount>@im.example) on 127.0.0.1:5222, the port that
 * XMPPConnectionManager dials, and chat.example (the triage nurse, 120@chat.example) on 127.0.0.1:5223. The JVM
 * resolves both names to this machine through its hosts file setting (-Djdk.net.hosts.file=stubs/server/hosts,
 * in surefire's argLine). Sign-in is not rebuilt: every name is an account and any password opens it. Messages
 * reach whoever is online and wait for whoever is not until they log in; nothing here answers for anyone.
 *
 * Written around Vysper for what it does not do as configured here: its TCP endpoint offers SASL only after
 * STARTTLS, which the app turns off, so the Endpoint below starts each session as already secured (and, on
 * stop, ends each stream, so that clients close instead of reconnecting to the next server); and it reaches
 * other domains only over S2S found through DNS, so the two servers hand each other's stanzas on directly.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

public class XmppServer {

    public static final int PORT = 5222;
    /** chat.example's port (the nurse's client connects there). */
    public static final int NURSE_PORT = 5223;

    private static XmppServer current;

    private final XMPPServer im;
    private final XMPPServer chat;

    private XmppServer() throws Exception {
        im = server("im.example", PORT);
        chat = server("chat.example", NURSE_PORT);
        broker(im).setExternalRelay(chat.getServerRuntimeContext().getStanzaRelay());
        broker(chat).setExternalRelay(im.getServerRuntimeContext().getStanzaRelay());
    }

    /** Starts both servers (stopping the ones running before). */
    public static synchronized XmppServer start() {
        if (current != null) {
            current.stop();
        }
        try {
            current = new XmppServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in chat server did not start", e);
        }
        return current;
    }

    public synchronized void stop() {
        im.stop();
        chat.stop();
        synchronized (XmppServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    private static XMPPServer server(String domain, int port) throws Exception {
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(new Accounts());
        storage.add(new MemoryRosterManager());
        storage.add(new MemoryOfflineStorageProvider());
        XMPPServer server = new XMPPServer(domain);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo((InputStream) null, ""); // no TLS: an empty key store
        server.addEndpoint(new Endpoint(port));
        server.start();
        return server;
    }

    private static StanzaRelayBroker broker(XMPPServer server) {
        return (StanzaRelayBroker) server.getServerRuntimeContext().getStanzaRelay();
    }

    /** Sign-in is not rebuilt: every name is an account, and any password opens it. */
    private static final class Accounts implements UserAuthorization, AccountManagement {
        @Override
        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return true;
        }

        @Override
        public boolean verifyCredentials(String username, String password, Object credentials) {
            return true;
        }

        @Override
        public boolean verifyAccountExists(Entity jid) {
            return true;
        }

        @Override
        public void addUser(Entity username, String password) {
        }

        @Override
        public void changePassword(Entity username, String password) {
        }
    }

    /** Vysper's TCP endpoint on 127.0.0.1, whose sessions start as secured (the app turns TLS off). */
    private static final class Endpoint implements org.apache.vysper.xmpp.server.Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        Endpoint(int port) {
            this.port = port;
        }

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override
                public void sessionCreated(IoSession session) throws Exception {
                    super.sessionCreated(session);
                    ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void stop() {
            for (IoSession session : acceptor.getManagedSessions().values()) {
                session.write(IoBuffer.wrap("</stream:stream>".getBytes(StandardCharsets.UTF_8))).awaitUninterruptibly(1000);
            }
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
