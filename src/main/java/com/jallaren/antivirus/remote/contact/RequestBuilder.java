/*
 * Builds the XML request body sent to the server: a Request element holding a protocol and command
 * header, device details, client edition info, service info, optional extensions and the account.
 * Values come from the given ContentValues and app settings. build appends the sections to the xml
 * buffer in a fixed order and closes Request, and buildBytes encodes the result with ByteCodec for
 * posting. setCommand must be called first, or the Command element holds "null".
 */
package com.jallaren.antivirus.remote.contact;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.codec.ByteCodec;
import com.jallaren.antivirus.common.DeviceInfo;

public class RequestBuilder {
	private String command;
	private ContentValues params;
	/**
	 * Accumulates the document. build appends to it rather than resetting it, so a second build on
	 * the same builder appends a second document.
	 */
	public StringBuffer xml;
	private String logTag = "ContactProcessor";
	private Context context;

	public RequestBuilder(ContentValues params, Context context) {
		this.params = params;
		this.context = context;
		xml = new StringBuffer();
	}

	public void appendMobileInfo() {
		xml.append("\t<MobileInfo>\n");
		xml.append("\t\t<Model>");
		xml.append(AppConfig.deviceModel);
		xml.append("</Model>\n");
		xml.append("\t\t<Language>");
		xml.append(DeviceInfo.getLanguage());
		xml.append("</Language>\n");
		xml.append("\t\t<Country>");
		xml.append("86");
		xml.append("</Country>\n");
		xml.append("\t\t<IMEI>");
		// StringBuffer.append writes "null" for a null String, so this check leaves the element
		// empty when IMEI is absent.
		if (params.getAsString("IMEI") != null) {
			xml.append(params.getAsString("IMEI"));
		}
		xml.append("</IMEI>\n");
		xml.append("\t\t<IMSI>");
		if (params.getAsString("IMSI") != null) {
			xml.append(params.getAsString("IMSI"));
		}
		xml.append("</IMSI>\n");
		xml.append("\t\t<SMSCenter>");
		xml.append(ChannelHelper.getSmsCenter(context));
		xml.append("</SMSCenter>\n");
		xml.append("\t\t<CellID>");
		if (params.containsKey("CellID")) {
			xml.append(params.getAsString("CellID"));
		}
		xml.append("</CellID>\n");
		xml.append("\t\t<LAC>");
		if (params.containsKey("LAC")) {
			xml.append(params.getAsString("LAC"));
		}
		xml.append("</LAC>\n");
		xml.append("\t\t<APN>");
		if (params.getAsString("APN") != null) {
			xml.append(params.getAsString("APN"));
		}
		xml.append("</APN>\n");
		xml.append("\t</MobileInfo>\n");
		// Each section ends with a tab that indents the next section's opening tag, so the append
		// order in build sets the layout.
		xml.append("\t");
	}

	public void setCommand(String cmd) {
		command = cmd;
	}

	public void appendClientInfo() {
		xml.append("<ClientInfo>\n");
		xml.append("\t\t<PlatformID>");
		xml.append(AppConfig.platformID);
		xml.append("</PlatformID>\n");
		xml.append("\t\t<EditionID>");
		xml.append(AppConfig.editionID);
		xml.append("</EditionID>\n");
		xml.append("\t\t<CorporationId>");
		xml.append(AppConfig.corporationId);
		xml.append("</CorporationId>\n");
		xml.append("\t\t<SubCoopID>");
		xml.append(PrefUtils.getString(context,
				AppStateKey.chanelid));
		xml.append("</SubCoopID>\n");
		xml.append("\t\t<SoftLanguage>");
		xml.append(DeviceInfo.getLanguage());
		xml.append("</SoftLanguage>\n");
		xml.append("\t");

		xml.append("</ClientInfo>\n");
		xml.append("\t");
	}

	public void appendServiceInfo() {
		xml.append("<ServiceInfo>\n");
		xml.append("\t\t<UID>");
		if (params.containsKey("UID")) {
			xml.append(params.getAsString("UID"));
		}
		xml.append("</UID>\n");
		xml.append("\t\t<Business>");
		xml.append("101");
		xml.append("</Business>\n");
		xml.append("\t\t<ContentType>");
		if (params.containsKey("ContentType")) {
			xml.append(params.getAsString("ContentType"));
		}
		xml.append("</ContentType>\n");
		xml.append("\t");
		xml.append("</ServiceInfo>\n");
		xml.append("\t");
	}

	public void appendExtensions() {
		if (params.containsKey("IsAutoBackup")) {
			xml.append("<Extensions>\n");
			xml.append("\t\t<IsAutoBackup>");
			// This is written only when the key exists; true becomes Y and false becomes N.
			xml.append(params.getAsBoolean("IsAutoBackup") ? "Y" : "N");
			xml.append("</IsAutoBackup>\n");
			xml.append("\t</Extensions>\n");
		}
	}

	public void appendAccount() {
		xml.append("<JallarenAccount>\n");
		xml.append("\t\t<Username>");
		if (params.containsKey("Username")) {
			// htmlEncode escapes markup characters such as & and <, so a username like a<b is sent
			// as a&lt;b.
			xml.append(TextUtils.htmlEncode(String.valueOf(params.getAsString("Username"))));
		}
		xml.append("</Username>\n");
		xml.append("\t\t<Password>");
		if (params.containsKey("Password")) {
			// a "]]>" inside the password would otherwise end the CDATA section
			String password = String.valueOf(params.getAsString("Password"));
			// For example, a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back
			// as a]]>b.
			xml.append("<![CDATA["+password.replace("]]>", "]]]]><![CDATA[>")+"]]>");
		}
		xml.append("</Password>\n");
		xml.append("\t</JallarenAccount>\n");
	}

	public void appendHeader() {
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<Request>");
		xml.append("\t<Protocol>");
		xml.append("1.1.0");
		xml.append("</Protocol>\n");
		xml.append("\t<Command>");
		xml.append(command);
		xml.append("</Command>\n");
		xml.append("\t<FileType>");
		if (params.containsKey("FileType")) {
			xml.append(params.getAsString("FileType"));
		}
		xml.append("</FileType>\n");
	}

	public String build() {
		appendHeader();
		appendMobileInfo();
		appendClientInfo();
		appendServiceInfo();
		appendExtensions();
		appendAccount();
		xml.append("</Request>");
		// the password is masked in the log
		DebugLog.log(logTag, xml.toString().replaceAll(
				"(?s)<Password>.*</Password>", "<Password>***</Password>"));
		// The logged copy uses (?s) so that . matches newlines, masking everything from the first
		// <Password> to the last </Password>; the returned string keeps the real value.
		return xml.toString();
	}

	public byte[] buildBytes() {
		// The whole document is built first, then its bytes pass through ByteCodec.encode;
		// ContactProcessor applies ByteCodec.decode to the replies.
		return ByteCodec.encode(build().getBytes());
	}
}
