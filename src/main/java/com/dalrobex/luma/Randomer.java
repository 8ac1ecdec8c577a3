package com.dalrobex.luma;

public class Randomer {

	private static Randomer instance = null;
	
	protected Randomer()
	{
		// Exists only to defeat instantiation.
	}
	
	public static Randomer getInstance()
	{
        if (instance == null)
        {
            instance = new Randomer();
        }
        return instance;
	}

    // Returns a random number between 0 and 1
	public static double random()
	{	
		return Math.random();
	}
	
    // Returns a random float between min and max
	public static float getFloat(double min, double max)
	{
		// Scales the [0,1) draw onto [min, max): min 2, max 5 and a draw of 0.5 give 3.5. The
		// float cast may round a value just under max up to max.
		return (float)(random()*(max-min)+min);
	}
	
    // Returns a random float between 0 and the given value
	public static float getFloat(double min)
	{
		return getFloat(0,min);
	}
	
    // returns true or false at random, will return a true value on average once in 1/chance calls
	public static boolean getBoolean(double chance)
	{	
		return random() < chance;
	}
	
    // returns 1 or -1 at random, will return 1 on average once in 1/chance calls
	public static int getSign(double chance)
	{
		return (random() < chance) ? 1 : -1;
	}
	
    // returns 1 or 0 at random, will return 1 on average once in 1/chance calls
	public static int getBit(double chance)
	{
		return (random() < chance) ? 1 : 0;
	}
	
	public static int integer(double min, double max)
	{
		// Floor rather than truncation keeps negative ranges even: integer(-2, 1) yields -2, -1 or
		// 0.
		return (int)Math.floor(getFloat(min, max));
	}
	
	public static int integer(double min)
	{
		return (int)Math.floor(getFloat(0, min));
	}
}
