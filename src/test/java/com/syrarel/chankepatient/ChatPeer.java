package com.syrarel.chankepatient;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jxmpp.jid.impl.JidCreate;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A person on another XMPP client (a doctor, customer service, the system account): a plain Smack
 * connection to the running prosody (seeded password 123456). Close it at the end of a test.
 */
public final class ChatPeer implements AutoCloseable {
    private final XMPPTCPConnection connection;
    private final Queue<Message> received = new ConcurrentLinkedQueue<>();

    public ChatPeer(String user) {
        try {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                    .setSecurityMode(SecurityMode.disabled)
                    .setUsernameAndPassword(user, "123456")
                    .setResource("test-" + UUID.randomUUID())
                    .build());
            connection.addAsyncStanzaListener(s -> received.add((Message) s), StanzaTypeFilter.MESSAGE);
            connection.connect().login();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a chat message to a JID local part; subject may be null; then property names and values. */
    public void send(String to, String subject, String body, String... properties) {
        try {
            MessageBuilder b = connection.getStanzaFactory().buildMessageStanza()
                    .to(JidCreate.entityBareFrom(to + "@localhost")).ofType(Message.Type.chat).setBody(body);
            if (subject != null) {
                b.setSubject(subject);
            }
            for (int i = 0; i < properties.length; i += 2) {
                JivePropertiesManager.addProperty(b, properties[i], properties[i + 1]);
            }
            connection.sendStanza(b.build());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (moving the app's main looper) for a text from a JID local part and returns it. */
    public String receive(String from) {
        final String[] body = new String[1];
        AppHost.waitFor("a message from " + from, () -> {
            for (Message m : received) {
                if (m.getBody() != null && m.getFrom().getLocalpartOrNull() != null
                        && from.equals(m.getFrom().getLocalpartOrNull().toString()) && received.remove(m)) {
                    body[0] = m.getBody();
                    return true;
                }
            }
            return false;
        });
        return body[0];
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
