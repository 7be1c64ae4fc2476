/*
 * Holds a fixed in-memory catalogue of purchasable items, one string row per item, and turns a
 * matching row into a typed product object on request.
 */
package lorvozo.common;

public class SJHXProduct
{       
	public String        id; 
    public int        amount; 
    public float         gross; //总价格
    public String        currency; // 货币
    public String description; 
    
   
    
    /**
     * Column order is id, amount, gross price, currency, description; GetProductInfo parses the
     * amount as an int and the price as a float.
     */
    public static String [][] list = {
    	{"com.shengjianchuanshuo.zuanshi1",  "40", 	"0.2", "HKD", "40鑽石"},
		{"com.shengjianchuanshuo.zuanshi2",  "200", "38.75", "HKD", "200鑽石"},
		{"com.shengjianchuanshuo.zuanshi3",  "400", "77.5",  "HKD", "400鑽石"},
		{"com.shengjianchuanshuo.zuanshi4",  "800", "155.0", "HKD", "800鑽石"},
		{"com.shengjianchuanshuo.zuanshi5", "2000", "387.5", "HKD", "2000鑽石"},
		{"com.shengjianchuanshuo.zuanshi6", "4000", "775.0", "HKD", "4000鑽石"},
	};
    
    
    /**
     * Scans the rows in order and returns a new object for the first id that matches exactly, or
     * null when none does; for example, the second row gives amount 200, gross 38.75 and currency
     * "HKD".
     */
    public static SJHXProduct GetProductInfo(String productID)
    {
    	for ( int i=0; i < list.length; i++)
    	{
    		if ( list[i][0].equals(productID) )
    		{
    			SJHXProduct product = new  SJHXProduct();
    			product.id = productID;
    			product.amount = Integer.parseInt(list[i][1]);
    			product.gross = Float.parseFloat(list[i][2]);
    			product.currency = list[i][3];
    			product.description = list[i][4];
    			return product;
    		}
    	}
    	return null;
    }
}
