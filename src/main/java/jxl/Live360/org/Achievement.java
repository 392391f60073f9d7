/*
 * Holds one achievement's fields as text, each set through its own setter. Every field starts as
 * an empty string, so a getter returns "" rather than null until its setter runs.
 */
package jxl.Live360.org;

/**
 * Plain holder for one achievement of a game, all kept as strings. Acquired is "True" when the
 * gamer asked for has it, SelfAcquired "true" when the signed-in account has it.
 */
public class Achievement {
		private String name = "";
		private String description = "";
		private String tileUrl = "";
		/**
		 * The score stays text here; nothing in this class reads it as a number.
		 */
		private String score = "";
		private String acquiredDate = "";
		private String acquired = "";
		private String selfAcquired = "";
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getDescription() {
			return description;
		}
		public void setTileUrl(String tileUrl) {
			this.tileUrl = tileUrl;
		}
		public String getTileUrl() {
			return tileUrl;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getScore() {
			return score;
		}
		public void setAcquiredDate(String acquiredDate) {
			this.acquiredDate = acquiredDate;
		}
		public String getAcquiredDate() {
			return acquiredDate;
		}
		public void setAcquired(String acquired) {
			this.acquired = acquired;
		}
		public String getAcquired() {
			return acquired;
		}
		public void setSelfAcquired(String selfAcquired) {
			this.selfAcquired = selfAcquired;
		}
		public String getSelfAcquired() {
			return selfAcquired;
		}
		/**
		 * Anything that turns this object into text, such as a list adapter that relies on
		 * toString, shows only the name.
		 */
		public String toString()
		{	
			return getName();
		}
}
