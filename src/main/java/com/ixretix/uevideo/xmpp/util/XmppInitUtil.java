/*
 * Sets up Smack for this app in two steps. configure registers the parsers that turn incoming IQ
 * and extension elements into packet objects, keyed by element name and namespace; it also
 * registers a local parser for the XEP-0203 delay element. initFeatures makes sure the connection
 * has a service discovery manager and adds the features this client advertises. Both methods work
 * on objects passed in, and the one shared instance holds no state of its own.
 */
package com.ixretix.uevideo.xmpp.util;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.packet.Version;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 登录后初始化smack：注册扩展包的解析器（Android上不会自动读取smack.providers），
 * 并声明客户端支持的服务发现特性。
 */
public class XmppInitUtil {

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static XmppInitUtil instance;

	public static XmppInitUtil getInstance() {
		if (instance == null) {
			instance = new XmppInitUtil();
		}
		return instance;
	}

	/**
	 * Each registration maps an element name and namespace pair to one provider, so elements with
	 * neither a registered pair nor a default parser come through unparsed.
	 */
	public void configure(ProviderManager pm) {
		// 私有数据、名片
		pm.addIQProvider("query", "jabber:iq:private", new PrivateDataManager.PrivateDataIQProvider());
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
		// 花名册交换、消息事件、聊天状态、XHTML
		pm.addExtensionProvider("x", "jabber:x:roster", new RosterExchangeProvider());
		pm.addExtensionProvider("x", "jabber:x:event", new MessageEventProvider());
		// One provider instance serves all five chat state element names.
		ChatStateExtension.Provider chatState = new ChatStateExtension.Provider();
		String chatStates = "http://jabber.org/protocol/chatstates";
		pm.addExtensionProvider("active", chatStates, chatState);
		pm.addExtensionProvider("composing", chatStates, chatState);
		pm.addExtensionProvider("paused", chatStates, chatState);
		pm.addExtensionProvider("inactive", chatStates, chatState);
		pm.addExtensionProvider("gone", chatStates, chatState);
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", new XHTMLExtensionProvider());
		// 群聊邀请、服务发现、表单
		pm.addExtensionProvider("x", "jabber:x:conference", new GroupChatInvitation.Provider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		// 聊天室
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
		// 延迟投递、版本、离线消息、最后活动时间、共享分组、多地址、隐私列表
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		// XEP-0203 (what a MUC room stamps its history with): the stamp is UTC and may carry microseconds
		// (ejabberd: 2026-12-14T14:40:43.901523Z), which smack's DelayInfoProvider reads as milliseconds,
		// up to 16 minutes late; it is read to the second.
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new PacketExtensionProvider() {
			public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
				// The pattern stops at whole seconds. DateFormat.parse(String) reads only as far
				// as the pattern matches, so the fraction and the trailing Z are never read, and
				// the time is taken as UTC.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				// A stamp that does not start with the pattern makes parse throw, so the element
				// is not parsed.
				DelayInformation delay = new DelayInformation(format.parse(parser.getAttributeValue("", "stamp")));
				// The from attribute is stored as given, null if absent.
				delay.setFrom(parser.getAttributeValue("", "from"));
				// The element's text becomes the delay reason and moves the parser past the end
				// tag.
				delay.setReason(parser.nextText());
				return new DelayInfo(delay);
			}
		});
		// Given as a class rather than a provider, so Smack builds the version packet from the
		// class itself.
		pm.addIQProvider("query", "jabber:iq:version", Version.class);
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageRequest.Provider());
		pm.addExtensionProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageInfo.Provider());
		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());
		pm.addIQProvider("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new SharedGroupsInfo.Provider());
		pm.addExtensionProvider("addresses", "http://jabber.org/protocol/address", new MultipleAddressesProvider());
		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
	}

	/**
	 * Must be given a connection that the discovery manager can attach to.
	 */
	public void initFeatures(Connection conn) {
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(conn);
		// getInstanceFor returns null if no manager is attached to this connection yet, so one is
		// created for it here.
		if (sdm == null) {
			sdm = new ServiceDiscoveryManager(conn);
		}
		// These four entries are added to what the client reports when asked for its features.
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		sdm.addFeature("http://jabber.org/protocol/muc");
		sdm.addFeature("jabber:x:conference");
		sdm.addFeature("jabber:iq:privacy");
	}
}
