/*
 * Holds the data for one gamer: text fields, image URLs and an ImageView reference, each behind a
 * getter and setter with no checks, so unset fields read as null. toString returns the name.
 */
package jxl.Live360.org;

import android.widget.ImageView;

public class Gamertag {
		/**
		 * Keys the card cache and disk file name in GamercardManager and is drawn as the card's
		 * title.
		 */
		private String name;
		/**
		 * GamerTabActivity tests it for "pending" in any case when building the menu, and the card
		 * draws it as text; it must be non-null in both places.
		 */
		private String status;
		/**
		 * Drawn on the card as given, with no number formatting.
		 */
		private String score;
		private String info1;
		private String info2;
		/**
		 * Drawn on the card scaled to 48x48.
		 */
		private String tileUrl;
		/**
		 * Drawn at the card's right edge, stretched to the card's full height.
		 */
		private String avatarUrl;
		private String gameTileUrl;
		private ImageView tileImage;
		/**
		 * CreateGamercard reads all six recent-game URLs and draws only those containing "http".
		 * Each must be non-null, with an empty string meaning none, or the render falls back to
		 * the clear bitmap.
		 */
		private String recentGameUrl1;
		private String recentGameUrl2;	
		private String recentGameUrl3;
		private String recentGameUrl4;	
		private String recentGameUrl5;
		private String recentGameUrl6;
		private String bio;
		/**
		 * Drawn on the card under the status line.
		 */
		private String motto;
		private String realName;
		private String location;
		private String rating;
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getScore() {
			return score;
		}
		/**
		 * GamerTabActivity looks for "wants" in this value to tell an incoming request apart from
		 * one already sent.
		 */
		public void setInfo1(String info1) {
			this.info1 = info1;
		}
		public String getInfo1() {
			return info1;
		}
		public void setInfo2(String info2) {
			this.info2 = info2;
		}
		public String getInfo2() {
			return info2;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}
		public String toString()
		{	
			return getName();
		}
		public void setTileUrl(String tileUrl) {
			this.tileUrl = tileUrl;
		}
		public String getTileUrl() {
			return tileUrl;
		}
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		public String getAvatarUrl() {
			return avatarUrl;
		}
		public void setTileImage(ImageView tileImage) {
			this.tileImage = tileImage;
		}
		public ImageView getTileImage() {
			return tileImage;
		}
		public void setRecentGameUrl1(String recentGameUrl) {
			this.recentGameUrl1 = recentGameUrl;
		}
		public String getRecentGameUrl1() {
			return this.recentGameUrl1;
		}
		public void setRecentGameUrl2(String recentGameUrl) {
			this.recentGameUrl2 = recentGameUrl;
		}
		public String getRecentGameUrl2() {
			return this.recentGameUrl2;
		}
		public void setRecentGameUrl3(String recentGameUrl) {
			this.recentGameUrl3 = recentGameUrl;
		}
		public String getRecentGameUrl3() {
			return this.recentGameUrl3;
		}
		public void setRecentGameUrl4(String recentGameUrl) {
			this.recentGameUrl4 = recentGameUrl;
		}
		public String getRecentGameUrl4() {
			return this.recentGameUrl4;
		}
		public void setRecentGameUrl5(String recentGameUrl) {
			this.recentGameUrl5 = recentGameUrl;
		}
		public String getRecentGameUrl5() {
			return this.recentGameUrl5;
		}
		public void setRecentGameUrl6(String recentGameUrl) {
			this.recentGameUrl6 = recentGameUrl;
		}
		public String getRecentGameUrl6() {
			return this.recentGameUrl6;
		}
		public void setGameTileUrl(String gameTileUrl) {
			this.gameTileUrl = gameTileUrl;
		}
		public String getGameTileUrl() {
			return this.gameTileUrl;
		}
		public void setBio(String bio) {
			this.bio = bio;
		}
		public String getBio() {
			return this.bio;
		}
		public void setMotto(String motto) {
			this.motto = motto;
		}
		public String getMotto() {
			return this.motto;
		}
		public void setRealName(String realname) {
			this.realName = realname;
		}
		public String getRealName() {
			return this.realName;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public String getLocation() {
			return this.location;
		}
		public void setRating(String rating) {
			this.rating = rating;
		}
		public String getRating() {
			return this.rating;
		}
}
