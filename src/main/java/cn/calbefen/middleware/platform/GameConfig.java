package cn.calbefen.middleware.platform;

public class GameConfig {
	public static final String VERSION_BD = "2.0.1";
	
	public static final int BD_APPID = 0;
    public static final String BD_APPKEY = "";
    //游戏币名称
    public static final String GAME_COIN_DESC = "";
    
    
}
