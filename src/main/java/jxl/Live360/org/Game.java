package jxl.Live360.org;

import java.util.ArrayList;

/**
 * Plain holder for catalog and per-gamer game data, all kept as strings.
 */
public class Game implements Comparable<Game> {

    /**
     * Every other string field starts as "", so its getter never returns null unless a setter was
     * given null. GameInfoActivity calls length() and equalsIgnoreCase() on these values without
     * null checks.
     */
    private String id = "";
    private String name = "";
    private String totalScore = "";
    private String totalAchievements = "";
    private String gamerScore = "";
    private String gamerAchievements = "";
    private String tileUrl = "";
    private String lastPlayed = "";
    private String description = "";
    private String shortDescription = "";
    private String developer = "";
    private String developerUrl = "";
    private String publisher = "";
    private String publisherUrl = "";
    private String marketplaceUrl = "";
    private String rating = "";
    private String ratingDescription = "";
    /**
     * GameInfoActivity parses this as MM/dd/yyyy when it is longer than 6 characters, and hides it
     * otherwise.
     */
    private String releaseDate = "";
    private String upcCode = "";
    private String category = "";
    /**
     * GameInfoActivity shows the price only when it is longer than one character.
     */
    private String price = "";
    private String msPoints = "";
    private String coop = "";
    private String customSoundtrack = "";
    /**
     * The feature fields from coop to liveVoiceMessaging are flag strings. GameInfoActivity treats
     * exactly "1" as on.
     */
    private String dolby51 = "";
    private String liveCoop = "";
    private String liveDownloads = "";
    private String liveMultiplayer = "";
    private String liveScoreboard = "";
    private String liveVoice = "";
    private String liveVoiceMessaging = "";
    private String playerCoopOffline = "";
    private String playerCoopOnline = "";
    private String playersLive = "";
    /**
     * Player counts are numeric strings. GameInfoActivity prints them as an upper bound, as in
     * "1-4", and hides the line on "0".
     */
    private String playersOffline = "";
    private String playersSystemLink = "";
    private String systemLink = "";
    /**
     * Unlike the other strings, boxArt has no default and stays null until setBoxArt is called.
     */
    private String boxArt;
    /**
     * Both lists start empty rather than null. The setters store the caller's list itself and the
     * getters hand back the live list, so changes on either side are seen by this Game.
     */
    private ArrayList<String> screenshots = new ArrayList<String>();
    /**
     * GameInfoActivity opens getScreenshots().get(i) when thumbnail i is tapped. Keep the two
     * lists parallel: same order, and at least as many full screenshots as thumbnails.
     */
    private ArrayList<String> thumbScreenshots = new ArrayList<String>();

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalAchievements(String totalAchievements) {
        this.totalAchievements = totalAchievements;
    }

    public String getTotalAchievements() {
        return totalAchievements;
    }

    public void setGamerScore(String gamerScore) {
        this.gamerScore = gamerScore;
    }

    public String getGamerScore() {
        return gamerScore;
    }

    public void setGamerAchievements(String gamerAchievements) {
        this.gamerAchievements = gamerAchievements;
    }

    public String getGamerAchievements() {
        return gamerAchievements;
    }

    public void setTileUrl(String tileUrl) {
        this.tileUrl = tileUrl;
    }

    public String getTileUrl() {
        return tileUrl;
    }

    public void setLastPlayed(String lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public String getLastPlayed() {
        return lastPlayed;
    }

    @Override
    public String toString() {
        // List widgets that render items through toString show the game name. A null name makes
        // this return null.
        return getName();
    }

    @Override
    public int compareTo(Game anotherGame) throws ClassCastException {
        // A null argument fails the instanceof test, so it raises ClassCastException rather than
        // NullPointerException.
        if (!(anotherGame instanceof Game)) {
            throw new ClassCastException("A Game object expected.");
        }

        // Ordering is by name, ignoring case, so "halo" and "HALO" compare as 0. equals is not
        // overridden and stays identity-based, so a sorted set treats such games as duplicates
        // while a list keeps both. A null name on either side throws NullPointerException.
        return this.name.toUpperCase().compareTo(anotherGame.name.toUpperCase());
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param shortDescription the shortDescription to set
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * @return the shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * @param developer the developer to set
     */
    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    /**
     * @return the developer
     */
    public String getDeveloper() {
        return developer;
    }

    /**
     * @param developerUrl the developerUrl to set
     */
    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    /**
     * @return the developerUrl
     */
    public String getDeveloperUrl() {
        return developerUrl;
    }

    /**
     * @param publisher the publisher to set
     */
    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * @return the publisher
     */
    public String getPublisher() {
        return publisher;
    }

    /**
     * @param publisherUrl the publisherUrl to set
     */
    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    /**
     * @return the publisherUrl
     */
    public String getPublisherUrl() {
        return publisherUrl;
    }

    /**
     * @param marketplaceUrl the marketplaceUrl to set
     */
    public void setMarketplaceUrl(String marketplaceUrl) {
        this.marketplaceUrl = marketplaceUrl;
    }

    /**
     * @return the marketplaceUrl
     */
    public String getMarketplaceUrl() {
        return marketplaceUrl;
    }

    /**
     * @param rating the rating to set
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return the rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param ratingDescription the ratingDescription to set
     */
    public void setRatingDescription(String ratingDescription) {
        this.ratingDescription = ratingDescription;
    }

    /**
     * @return the ratingDescription
     */
    public String getRatingDescription() {
        return ratingDescription;
    }

    /**
     * @param releaseDate the releaseDate to set
     */
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * @return the releaseDate
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * @param upcCode the upcCode to set
     */
    public void setUpcCode(String upcCode) {
        this.upcCode = upcCode;
    }

    /**
     * @return the upcCode
     */
    public String getUpcCode() {
        return upcCode;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param msPoints the msPoints to set
     */
    public void setMsPoints(String msPoints) {
        this.msPoints = msPoints;
    }

    /**
     * @return the msPoints
     */
    public String getMsPoints() {
        return msPoints;
    }

    /**
     * @param coop the coop to set
     */
    public void setCoop(String coop) {
        this.coop = coop;
    }

    /**
     * @return the coop
     */
    public String getCoop() {
        return coop;
    }

    /**
     * @param customSoundtrack the customSoundtrack to set
     */
    public void setCustomSoundtrack(String customSoundtrack) {
        this.customSoundtrack = customSoundtrack;
    }

    /**
     * @return the customSoundtrack
     */
    public String getCustomSoundtrack() {
        return customSoundtrack;
    }

    /**
     * @param dolby51 the dolby51 to set
     */
    public void setDolby51(String dolby51) {
        this.dolby51 = dolby51;
    }

    /**
     * @return the dolby51
     */
    public String getDolby51() {
        return dolby51;
    }

    /**
     * @param liveCoop the liveCoop to set
     */
    public void setLiveCoop(String liveCoop) {
        this.liveCoop = liveCoop;
    }

    /**
     * @return the liveCoop
     */
    public String getLiveCoop() {
        return liveCoop;
    }

    /**
     * @param liveDownloads the liveDownloads to set
     */
    public void setLiveDownloads(String liveDownloads) {
        this.liveDownloads = liveDownloads;
    }

    /**
     * @return the liveDownloads
     */
    public String getLiveDownloads() {
        return liveDownloads;
    }

    /**
     * @param liveMultiplayer the liveMultiplayer to set
     */
    public void setLiveMultiplayer(String liveMultiplayer) {
        this.liveMultiplayer = liveMultiplayer;
    }

    /**
     * @return the liveMultiplayer
     */
    public String getLiveMultiplayer() {
        return liveMultiplayer;
    }

    /**
     * @param liveScoreboard the liveScoreboard to set
     */
    public void setLiveScoreboard(String liveScoreboard) {
        this.liveScoreboard = liveScoreboard;
    }

    /**
     * @return the liveScoreboard
     */
    public String getLiveScoreboard() {
        return liveScoreboard;
    }

    /**
     * @param liveVoice the liveVoice to set
     */
    public void setLiveVoice(String liveVoice) {
        this.liveVoice = liveVoice;
    }

    /**
     * @return the liveVoice
     */
    public String getLiveVoice() {
        return liveVoice;
    }

    /**
     * @param liveVoiceMessaging the liveVoiceMessaging to set
     */
    public void setLiveVoiceMessaging(String liveVoiceMessaging) {
        this.liveVoiceMessaging = liveVoiceMessaging;
    }

    /**
     * @return the liveVoiceMessaging
     */
    public String getLiveVoiceMessaging() {
        return liveVoiceMessaging;
    }

    /**
     * @param playerCoopOffline the playerCoopOffline to set
     */
    public void setPlayerCoopOffline(String playerCoopOffline) {
        this.playerCoopOffline = playerCoopOffline;
    }

    /**
     * @return the playerCoopOffline
     */
    public String getPlayerCoopOffline() {
        return playerCoopOffline;
    }

    /**
     * @param playerCoopOnline the playerCoopOnline to set
     */
    public void setPlayerCoopOnline(String playerCoopOnline) {
        this.playerCoopOnline = playerCoopOnline;
    }

    /**
     * @return the playerCoopOnline
     */
    public String getPlayerCoopOnline() {
        return playerCoopOnline;
    }

    /**
     * @param playersLive the playersLive to set
     */
    public void setPlayersLive(String playersLive) {
        this.playersLive = playersLive;
    }

    /**
     * @return the playersLive
     */
    public String getPlayersLive() {
        return playersLive;
    }

    /**
     * @param playersOffline the playersOffline to set
     */
    public void setPlayersOffline(String playersOffline) {
        this.playersOffline = playersOffline;
    }

    /**
     * @return the playersOffline
     */
    public String getPlayersOffline() {
        return playersOffline;
    }

    /**
     * @param playersSystemLink the playersSystemLink to set
     */
    public void setPlayersSystemLink(String playersSystemLink) {
        this.playersSystemLink = playersSystemLink;
    }

    /**
     * @return the playersSystemLink
     */
    public String getPlayersSystemLink() {
        return playersSystemLink;
    }

    /**
     * @param systemLink the systemLink to set
     */
    public void setSystemLink(String systemLink) {
        this.systemLink = systemLink;
    }

    /**
     * @return the systemLink
     */
    public String getSystemLink() {
        return systemLink;
    }

    /**
     * @param screenshots the screenshots to set
     */
    public void setScreenshots(ArrayList<String> screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * @return the screenshots
     */
    public ArrayList<String> getScreenshots() {
        return screenshots;
    }

    /**
     * @param thumbScreenshots the thumbScreenshots to set
     */
    public void setThumbScreenshots(ArrayList<String> thumbScreenshots) {
        this.thumbScreenshots = thumbScreenshots;
    }

    /**
     * @return the thumbScreenshots
     */
    public ArrayList<String> getThumbScreenshots() {
        return thumbScreenshots;
    }

    public void setBoxArt(String boxArt) {
        this.boxArt = boxArt;
    }

    public String getBoxArt() {
        return boxArt;
    }
}
