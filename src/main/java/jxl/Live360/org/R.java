package jxl.Live360.org;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bgitemstrip=0x7f020001;
        public static final int card480=0x7f020002;
        public static final int clear=0x7f020003;
        public static final int defaultgame=0x7f020004;
        public static final int defaultpic=0x7f020005;
        public static final int fav=0x7f020006;
        public static final int friendinvite=0x7f020007;
        public static final int g=0x7f020008;
        public static final int g2=0x7f020009;
        public static final int gameinvite=0x7f02000a;
        public static final int games=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int iconlogo=0x7f02000d;
        public static final int imageattach=0x7f02000e;
        public static final int iso=0x7f02000f;
        public static final int list_selector_background=0x7f020010;
        public static final int list_selector_background_disabled=0x7f020011;
        public static final int list_selector_background_focus=0x7f020012;
        public static final int list_selector_background_longpress=0x7f020013;
        public static final int list_selector_background_pressed=0x7f020014;
        public static final int list_selector_background_transition=0x7f020015;
        public static final int logo=0x7f020016;
        public static final int menu_games=0x7f020017;
        public static final int menu_messages=0x7f020018;
        public static final int menu_settings=0x7f020019;
        public static final int messages=0x7f02001a;
        public static final int messagetype=0x7f02001b;
        public static final int repstars0=0x7f02001c;
        public static final int repstars1=0x7f02001d;
        public static final int repstars10=0x7f02001e;
        public static final int repstars11=0x7f02001f;
        public static final int repstars12=0x7f020020;
        public static final int repstars13=0x7f020021;
        public static final int repstars14=0x7f020022;
        public static final int repstars15=0x7f020023;
        public static final int repstars16=0x7f020024;
        public static final int repstars17=0x7f020025;
        public static final int repstars18=0x7f020026;
        public static final int repstars19=0x7f020027;
        public static final int repstars2=0x7f020028;
        public static final int repstars20=0x7f020029;
        public static final int repstars3=0x7f02002a;
        public static final int repstars4=0x7f02002b;
        public static final int repstars5=0x7f02002c;
        public static final int repstars6=0x7f02002d;
        public static final int repstars7=0x7f02002e;
        public static final int repstars8=0x7f02002f;
        public static final int repstars9=0x7f020030;
        public static final int selected_gamecard=0x7f020031;
        public static final int selected_games=0x7f020032;
        public static final int selected_profile=0x7f020033;
        public static final int settings=0x7f020034;
        public static final int splash=0x7f020035;
        public static final int tab_card_selector=0x7f020036;
        public static final int tab_games_selector=0x7f020037;
        public static final int tab_profile_selector=0x7f020038;
        public static final int unselected_gamecard=0x7f020039;
        public static final int unselected_games=0x7f02003a;
        public static final int unselected_profile=0x7f02003b;
        public static final int voiceattach=0x7f02003c;
        public static final int noticon=0x7f02003d;
    }
    public static final class id {
        public static final int additem=0x7f07003f;
        public static final int boxart=0x7f070010;
        public static final int btndelete=0x7f070031;
        public static final int btndiscard=0x7f07000e;
        public static final int btnreply=0x7f070030;
        public static final int btnsend=0x7f07000d;
        public static final int buttonsignin=0x7f070002;
        public static final int edit_gamertag=0x7f07003d;
        public static final int friendsmenu_accept=0x7f070045;
        public static final int friendsmenu_delete=0x7f070044;
        public static final int gIcon=0x7f070008;
        public static final int gallery=0x7f07000f;
        public static final int gamedeveloper=0x7f070012;
        public static final int gamegenre=0x7f070014;
        public static final int gamepoints=0x7f070016;
        public static final int gameprice=0x7f070015;
        public static final int gamepublisher=0x7f070013;
        public static final int gamercardtab=0x7f07002a;
        public static final int gamescoop=0x7f070022;
        public static final int gamescreenshots=0x7f07001a;
        public static final int gamesdate=0x7f07001c;
        public static final int gamesdatetitle=0x7f07001b;
        public static final int gamesdesc=0x7f070017;
        public static final int gamesdolby=0x7f070024;
        public static final int gamesdownload=0x7f070026;
        public static final int gamesfeaturestitle=0x7f070020;
        public static final int gamesleaderboards=0x7f070027;
        public static final int gameslink=0x7f070023;
        public static final int gamesonline=0x7f070025;
        public static final int gamesplayers=0x7f070021;
        public static final int gamesrating=0x7f07001e;
        public static final int gamesratingdesc=0x7f07001f;
        public static final int gamesratingtitle=0x7f07001d;
        public static final int gamesstitle=0x7f070018;
        public static final int gamestab=0x7f07002b;
        public static final int gamesvoice=0x7f070028;
        public static final int gametitle=0x7f070011;
        public static final int group01=0x7f07003e;
        public static final int hsv=0x7f070019;
        public static final int icon=0x7f070003;
        public static final int iconGame=0x7f070006;
        public static final int iconStar=0x7f070007;
        public static final int image=0x7f07003c;
        public static final int imageview=0x7f07002c;
        public static final int itemcatalog=0x7f070042;
        public static final int itemcompose=0x7f070047;
        public static final int itemexit=0x7f070043;
        public static final int itemsendmessage=0x7f070046;
        public static final int label=0x7f070005;
        public static final int labelInfo=0x7f070009;
        public static final int labelInfo2=0x7f07000a;
        public static final int labelScore=0x7f070004;
        public static final int layout_root=0x7f07003b;
        public static final int messagesitem=0x7f070040;
        public static final int profile_bio=0x7f07003a;
        public static final int profile_gamertag=0x7f070032;
        public static final int profile_info1=0x7f070035;
        public static final int profile_location=0x7f070038;
        public static final int profile_motto=0x7f070039;
        public static final int profile_name=0x7f070037;
        public static final int profile_rating=0x7f070034;
        public static final int profile_score=0x7f070036;
        public static final int profile_status=0x7f070033;
        public static final int profiletab=0x7f070029;
        public static final int settingsitem=0x7f070041;
        public static final int txtautocompletegamertags=0x7f07000b;
        public static final int txtcomposemessage=0x7f07000c;
        public static final int txtfrom=0x7f07002d;
        public static final int txtmessage=0x7f07002f;
        public static final int txtmsgdate=0x7f07002e;
        public static final int txtpass=0x7f070001;
        public static final int txtuser=0x7f070000;
    }
    public static final class layout {
        public static final int account=0x7f030000;
        public static final int catalog=0x7f030001;
        public static final int cell=0x7f030002;
        public static final int cellmessages=0x7f030003;
        public static final int composemessage=0x7f030004;
        public static final int coverflow=0x7f030005;
        public static final int friendslist=0x7f030006;
        public static final int gameinfo=0x7f030007;
        public static final int gamertagcontent=0x7f030008;
        public static final int imageviewer=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int messageread=0x7f03000b;
        public static final int profile=0x7f03000c;
        public static final int simple_list_item_1=0x7f03000d;
        public static final int splashscreen=0x7f03000e;
        public static final int userpromptdialog=0x7f03000f;
    }
    public static final class menu {
        public static final int friendlistmenu=0x7f060000;
        public static final int friendsitemmenu=0x7f060001;
        public static final int messagesmenu=0x7f060002;
    }
    public static final class string {
        public static final int hello=0x7f040000;
        public static final int app_name=0x7f040001;
    }
    public static final class style {
        public static final int Live360=0x7f050000;
        public static final int Live360_WindowTitleBackground=0x7f050002;
        public static final int Live360_WindowTitle=0x7f050001;
        public static final int Live360_TableView=0x7f050003;
        public static final int Live360_RowSeparator=0x7f050004;
        public static final int Live360_CellLabel=0x7f050005;
        public static final int Live360_CellContent=0x7f050006;
        public static final int Live360_ListView=0x7f050007;
        public static final int Live360_RowTileImage=0x7f050008;
        public static final int Live360_RowSecondaryImage=0x7f050009;
        public static final int Live360_RowLabelText=0x7f05000a;
    }
    public static final class xml {
        public static final int preferences=0x7f080000;
    }
}
