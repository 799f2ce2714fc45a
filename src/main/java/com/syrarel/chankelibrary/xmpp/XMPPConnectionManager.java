package com.syrarel.chankelibrary.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jxmpp.jid.impl.JidCreate;

import java.util.Map;

/**
 * The one XMPP connection of the app (Smack over TCP, no TLS, plain auth). Server host, port and
 * domain: property chanke.xmpp.host / .port / .domain, else env CHANKE_XMPP_HOST / _PORT / _DOMAIN,
 * else 127.0.0.1, 5222, localhost. JIDs given and handed out are local parts only.
 */
public class XMPPConnectionManager {
    private static final XMPPConnectionManager instance = new XMPPConnectionManager();

    static final String HOST = setting("chanke.xmpp.host", "CHANKE_XMPP_HOST", "127.0.0.1");
    static final int PORT = Integer.parseInt(setting("chanke.xmpp.port", "CHANKE_XMPP_PORT", "5222"));
    static final String DOMAIN = setting("chanke.xmpp.domain", "CHANKE_XMPP_DOMAIN", "localhost");

    private volatile XMPPTCPConnection connection;
    private String user;
    /** Receives the messages and the conflict of the current connection. */
    private volatile ChatService service;

    private XMPPConnectionManager() {
    }

    public static XMPPConnectionManager getInstance() {
        return instance;
    }

    private static String setting(String property, String env, String def) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            value = System.getenv(env);
        }
        return value == null || value.isEmpty() ? def : value;
    }

    /**
     * Connects and logs in as user with the given resource (blocking; not on the main thread).
     * Already logged in as user: only the listening service changes.
     */
    synchronized void login(String user, String password, String resource, ChatService service)
            throws Exception {
        this.service = service;
        if (allowChat() && user.equals(this.user)) {
            return;
        }
        logout();
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN)
                .setHost(HOST)
                .setPort(PORT)
                .setSecurityMode(SecurityMode.disabled)
                .setUsernameAndPassword(user, password)
                .setResource(resource)
                .build();
        final XMPPTCPConnection c = new XMPPTCPConnection(config);
        // listeners first: offline messages arrive right after login; sync keeps their order
        c.addSyncStanzaListener(stanza -> {
            ChatService s = current(c);
            if (s != null) {
                s.onMessage((Message) stanza);
            }
        }, StanzaTypeFilter.MESSAGE);
        c.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                ChatService s = current(c);
                if (s != null && e instanceof XMPPException.StreamErrorException
                        && ((XMPPException.StreamErrorException) e).getStreamError().getCondition()
                        == StreamError.Condition.conflict) {
                    ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
                    s.onConflict();
                }
            }
        });
        ReconnectionManager.getInstanceFor(c).enableAutomaticReconnection();
        connection = c;
        this.user = user;
        try {
            c.connect().login();
        } catch (Exception e) {
            logout();
            throw e;
        }
    }

    private ChatService current(XMPPTCPConnection c) {
        return c == connection ? service : null;
    }

    /** Closes the connection (no more messages until the next login). */
    public synchronized void logout() {
        XMPPTCPConnection c = connection;
        connection = null;
        user = null;
        if (c != null) {
            ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
            // closing the stream is network work: off the calling (often main) thread
            new Thread(c::disconnect, "chat-logout").start();
        }
    }

    /** Connected and logged in. */
    public boolean allowChat() {
        XMPPTCPConnection connection = this.connection;
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /** Sends a chat message to toJid (local part) with optional jive properties (blocking). */
    public void sendMessage(String toJid, String body, Map<String, String> properties)
            throws Exception {
        XMPPTCPConnection c = connection;
        if (c == null) {
            throw new IllegalStateException("not logged in");
        }
        MessageBuilder builder = c.getStanzaFactory().buildMessageStanza()
                .to(JidCreate.entityBareFrom(toJid + "@" + DOMAIN))
                .ofType(Message.Type.chat)
                .setBody(body);
        if (properties != null) {
            for (Map.Entry<String, String> p : properties.entrySet()) {
                if (p.getValue() != null) {
                    JivePropertiesManager.addProperty(builder, p.getKey(), p.getValue());
                }
            }
        }
        c.sendStanza(builder.build());
    }
}
