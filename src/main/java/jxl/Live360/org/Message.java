/*
 * Holds one inbox message's fields, each set one by one. Text fields start empty, received starts
 * at the time the object was made, and read starts false. A holder nobody has filled in therefore
 * reads as an unread message from now.
 */
package jxl.Live360.org;

import java.util.Date;

/**
 * Plain holder for one inbox message. toString gives the number, which MessagesActivity hands on
 * as the "number" extra.
 */
public class Message {
		private String number = "";
		private String from = "";
		private String summary = "";
		private String text = "";
		private Date received = new Date();
		private boolean read;
		private String type = "";
		private String tileUrl = "";
		
		public void setNumber(String number) {
			this.number = number;
		}
		public String getNumber() {
			return number;
		}
		public void setFrom(String from) {
			this.from = from;
		}
		public String getFrom() {
			return from;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		public String getSummary() {
			return summary;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getText() {
			return text;
		}
		public void setReceived(Date received) {
			this.received = received;
		}
		public Date getReceived() {
			return received;
		}
		public void setRead(boolean read) {
			this.read = read;
		}
		public boolean isRead() {
			return read;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		public void setTileUrl(String tileUrl) {
			this.tileUrl = tileUrl;
		}
		public String getTileUrl() {
			return tileUrl;
		}
		/**
		 * Only the number is given, so two messages with the same number look the same wherever
		 * they are shown as text.
		 */
		public String toString()
		{	
			return getNumber();
		}
}
