/*
 * Connects the game to the store and to Android through BillingBridge: it opens store and social
 * web pages with view intents, reads the installed package's version, and wraps BillingHelper's
 * listeners for buying, consuming, price lookup and ownership checks. Each billing operation first
 * asks BillingHelper whether billing is available and reports false or "N/A" when it is not. The
 * price and ownership queries walk six fixed SKUs one after another, each step started from the
 * previous callback, and fill the shared prices and ownedFlags arrays before handing the whole
 * array to the caller. The constructor seeds both arrays with placeholders and removes one old
 * preference key.
 */
package com.melbebex.emojirpg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreManager implements BillingBridge
{
	/**
	 * Used to start intents and to read package info; unlike appContext it is not final.
	 */
	private Activity activity;
	/**
	 * Used only to open the shared preferences in clearLegacyPreference.
	 */
	private final Context appContext;
	
	/**
	 * One price per SKU in query order: indices 0 to 4 are product_1 to product_5 and index 5 is
	 * product_coin_doubler; "N/A" until a lookup succeeds.
	 */
	private String[] prices;
	/**
	 * Ownership per SKU in the same index order as prices, "1" for owned and "0" otherwise.
	 */
	private String[] ownedFlags;
	
    public StoreManager(Activity act, Context context)
    {
    	activity = act;
    	appContext = context;
    	
    	// Both arrays have six slots to match the six SKUs chained in queryProducts and
    	// queryPurchases, so adding a product means growing the arrays and extending both chains.
    	prices = new String[6];
    	prices[0] = new String("N/A");
    	prices[1] = new String("N/A");
    	prices[2] = new String("N/A");
    	prices[3] = new String("N/A");
    	prices[4] = new String("N/A");
    	prices[5] = new String("N/A");
    	
    	ownedFlags = new String[6];
    	ownedFlags[0] = new String("0");
    	ownedFlags[1] = new String("0");
    	ownedFlags[2] = new String("0");
    	ownedFlags[3] = new String("0");
    	ownedFlags[4] = new String("0");
    	ownedFlags[5] = new String("0");
    	
    	// Runs on every construction, before any billing call is made.
    	clearLegacyPreference();
    }
    
    // Opens the app's store page, falling back to the web store if no market app is installed
    @Override
    public void openStorePage()
    {
        // Only ActivityNotFoundException is caught, so the web URL is used just when nothing on
        // the device handles the market scheme.
        try
        {
        	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.samplestudio.emojirpg")));
        }
        catch (ActivityNotFoundException anfe)
        {
        	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.emojirpg")));
        }
    }
    
    /**
     * There is no catch here, so a device with no handler for the URL gets the exception at the
     * caller.
     */
    @Override
    public void openFacebookPage()
    {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudiogames")));
    }
    
    /**
     * Always true; billing availability is instead checked inside each billing method when it
     * runs.
     */
    @Override
    public boolean isReady()
    {
    	return true;
    }
    
    /**
     * Buys and then consumes the same SKU: the result is true only when availability, purchase and
     * consume all succeed, and any earlier failure skips the later steps. A null result is
     * allowed, since every branch checks it before calling.
     */
    @Override
    public void consume(final String sku, final ResultCallback result)
    {
    	BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener()
    	{
			@Override
			public void onBillingAvailable(boolean isBillingAvailable)
			{
				if(isBillingAvailable)
				{
					BillingHelper.purchase(sku, new BillingHelper.PurchaseListener()
					{
						@Override
						public void onPurchased(boolean isPurchaseSuccessful)
						{
							if(isPurchaseSuccessful)
							{
								BillingHelper.consume(sku, new BillingHelper.ConsumeListener()
								{
									@Override
									public void onConsumed(boolean isConsumeSuccessful)
									{
										if(isConsumeSuccessful)
										{
											if(result != null)
												result.onResult(true);
										}
										else
										{
											if(result != null)
												result.onResult(false);
										}
									}
								});
							}
							else
							{
								if(result != null)
									result.onResult(false);
							}
						}
					});
				}
				else
				{
					if(result != null)
						result.onResult(false);
				}
			}
    	});
    }
    
    /**
     * Each branch hands dataResult a one-element array: the store price on a successful lookup,
     * "N/A" when billing is unavailable or the lookup fails. Title and description are ignored,
     * and dataResult is not null-checked.
     */
    private void fetchPrice(final String sku, final ProductsCallback dataResult)
    {
    	BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener()
    	{
			@Override
			public void onBillingAvailable(boolean isBillingAvailable)
			{
				if(isBillingAvailable)
				{
					BillingHelper.queryItemDetails(sku, new BillingHelper.ItemDetailsListener()
					{
						@Override
						public void onItemDetails(boolean isSuccessful, String price, String title, String description)
						{
							if(isSuccessful)
							{
								// new String(price) throws NullPointerException if a successful
								// lookup reports a null price.
								String priceStr = new String(price);
								
								String[] stringArray = new String[]{priceStr};
								
								dataResult.onProducts(stringArray);
							}
							else
							{
								String priceStr = new String("N/A");
								
								String[] stringArray = new String[]{priceStr};
								
								dataResult.onProducts(stringArray);
							}
						}
					});
				}
				else
				{
					String priceStr = new String("N/A");
					
					String[] stringArray = new String[]{priceStr};
					
					dataResult.onProducts(stringArray);
				}
			}
    	});
    }
    
    /**
     * Runs the six price lookups strictly in sequence, each started from the previous callback, so
     * only one is outstanding at a time and dataResult fires once, after the last. A failed lookup
     * does not stop the chain: if product_3 fails, prices[2] becomes "N/A" and product_4 is still
     * fetched.
     */
    @Override
    public void queryProducts(final ProductsCallback dataResult)
    {
        String sku = "product_1";
        
        fetchPrice(sku, new ProductsCallback()
    	{
    		@Override
			public void onProducts(String[] stringArray)
			{
    			// Each step writes its own fixed index, which must stay in line with ownedFlags
    			// and with the caller's reading order.
    			prices[0] = stringArray[0];
    			
    			String sku = "product_2";
    			
    			fetchPrice(sku, new ProductsCallback()
    	    	{
    	    		@Override
    				public void onProducts(String[] stringArray)
    				{
    	    			prices[1] = stringArray[0];
    	    			
    	    			String sku = "product_3";
    	    			
    	    			fetchPrice(sku, new ProductsCallback()
    	    	    	{
    	    	    		@Override
    	    				public void onProducts(String[] stringArray)
    	    				{
    	    	    			prices[2] = stringArray[0];
    	    	    			
    	    	    			String sku = "product_4";
    	    	    			
    	    	    			fetchPrice(sku, new ProductsCallback()
    	    	    	    	{
    	    	    	    		@Override
    	    	    				public void onProducts(String[] stringArray)
    	    	    				{
    	    	    	    			prices[3] = stringArray[0];
    	    	    	    			
    	    	    	    			String sku = "product_5";
    	    	    	    			
    	    	    	    			fetchPrice(sku, new ProductsCallback()
    	    	    	    	    	{
    	    	    	    	    		@Override
    	    	    	    				public void onProducts(String[] stringArray)
    	    	    	    				{
    	    	    	    	    			prices[4] = stringArray[0];
    	    	    	    	    			
    	    	    	    	    			String sku = "product_coin_doubler";
    	    	    	    	    			
    	    	    	    	    			fetchPrice(sku, new ProductsCallback()
    	    	    	    	    	    	{
    	    	    	    	    	    		@Override
    	    	    	    	    				public void onProducts(String[] stringArray)
    	    	    	    	    				{
    	    	    	    	    	    			prices[5] = stringArray[0];
    	    	    	    	    	    			
    	    	    	    	    	    			// The field itself is passed, not a copy, so a later
    	    	    	    	    	    			// query overwrites the array the caller already
    	    	    	    	    	    			// holds.
    	    	    	    	    	    			dataResult.onProducts(prices);
    	    	    	    	    	    		}
    	    	    	    	    	    	});
    	    	    	    	    		}
    	    	    	    	    	});
    	    	    	    		}
    	    	    	    	});
    	    	    		}
    	    	    	});
    	    			
    	    			
    	    		}
    	    	});
    			
    			
    		}
    	});
    }
    
    /**
     * Same sequential chain as queryProducts, but product_1 to product_5 go through checkOwned,
     * which consumes an owned item before reporting it. For example, if product_2 is owned but its
     * consume fails, ownedFlags[1] is set to "0".
     */
    @Override
    public void queryPurchases(final ProductsCallback dataResult)
    {
        String sku = "product_1";
        
        checkOwned(sku, new ResultCallback()
    	{
    		@Override
			public void onResult(boolean isResultPositive)
			{
    			if(isResultPositive)
    			{
    				ownedFlags[0] = new String("1");
    			}
    			else
    			{
    				ownedFlags[0] = new String("0");
    			}
    			
    			String sku = "product_2";
    			
    			checkOwned(sku, new ResultCallback()
    	    	{
    	    		@Override
    				public void onResult(boolean isResultPositive)
    				{
    	    			if(isResultPositive)
    	    			{
    	    				ownedFlags[1] = new String("1");
    	    			}
    	    			else
    	    			{
    	    				ownedFlags[1] = new String("0");
    	    			}
    	    			
    	    			String sku = "product_3";
    	    			
    	    			checkOwned(sku, new ResultCallback()
    	    	    	{
    	    	    		@Override
    	    				public void onResult(boolean isResultPositive)
    	    				{
    	    	    			if(isResultPositive)
    	    	    			{
    	    	    				ownedFlags[2] = new String("1");
    	    	    			}
    	    	    			else
    	    	    			{
    	    	    				ownedFlags[2] = new String("0");
    	    	    			}
    	    	    			
    	    	    			String sku = "product_4";
    	    	    			
    	    	    			checkOwned(sku, new ResultCallback()
    	    	    	    	{
    	    	    	    		@Override
    	    	    				public void onResult(boolean isResultPositive)
    	    	    				{
    	    	    	    			if(isResultPositive)
    	    	    	    			{
    	    	    	    				ownedFlags[3] = new String("1");
    	    	    	    			}
    	    	    	    			else
    	    	    	    			{
    	    	    	    				ownedFlags[3] = new String("0");
    	    	    	    			}
    	    	    	    			
    	    	    	    			String sku = "product_5";
    	    	    	    			
    	    	    	    			checkOwned(sku, new ResultCallback()
    	    	    	    	    	{
    	    	    	    	    		@Override
    	    	    	    				public void onResult(boolean isResultPositive)
    	    	    	    				{
    	    	    	    	    			if(isResultPositive)
    	    	    	    	    			{
    	    	    	    	    				ownedFlags[4] = new String("1");
    	    	    	    	    			}
    	    	    	    	    			else
    	    	    	    	    			{
    	    	    	    	    				ownedFlags[4] = new String("0");
    	    	    	    	    			}
    	    	    	    	    			
    	    	    	    	    			String sku = "product_coin_doubler";
    	    	    	    	    			
    	    	    	    	    			// The last SKU uses checkItemOwned, so its ownership
    	    	    	    	    			// is only read and the item is never consumed here.
    	    	    	    	    			checkItemOwned(sku, new ResultCallback()
    	    	    	    	    	    	{
    	    	    	    	    	    		@Override
    	    	    	    	    				public void onResult(boolean isResultPositive)
    	    	    	    	    				{
    	    	    	    	    	    			if(isResultPositive)
    	    	    	    	    	    			{
    	    	    	    	    	    				ownedFlags[5] = new String("1");
    	    	    	    	    	    			}
    	    	    	    	    	    			else
    	    	    	    	    	    			{
    	    	    	    	    	    				ownedFlags[5] = new String("0");
    	    	    	    	    	    			}
    	    	    	    	    	    			
    	    	    	    	    	    			// As with prices, the shared array itself goes to
    	    	    	    	    	    			// the caller after all six flags are set.
    	    	    	    	    	    			dataResult.onProducts(ownedFlags);
    	    	    	    	    	    			
    	    	    	    	    	    		}
    	    	    	    	    	    	});
    	    	    	    	    		
    	    	    	    	    		}
    	    	    	    	    	});
    	    	    	    	    	
    	    	    	    	    	
    	    	    	    	    	
    	    	    	    		}
    	    	    	    	});
    	    	    			
    	    	    	    	
    	    	    			
    	    	    		}
    	    	    	});
    	    			
    	    	    	
    	    			
    	    		}
    	    	});
    			
    			
    		}
    	});
    }
    
    /**
     * Passes BillingHelper's owned answer straight through; unlike the public methods, result must
     * not be null.
     */
    private void checkItemOwned(final String sku, final ResultCallback result)
    {
    	BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener()
    	{
			@Override
			public void onBillingAvailable(boolean isBillingAvailable)
			{
				if(isBillingAvailable)
				{
					BillingHelper.checkItemOwned(sku, new BillingHelper.ItemOwnedListener()
					{
						@Override
						public void onItemOwned(boolean isItemOwned)
						{
							result.onResult(isItemOwned);
						}
					});
				}
				else
				{
					result.onResult(false);
				}
			}
    	});
    }
    
    /**
     * Reports whether the consume succeeded, or false without trying when billing is unavailable;
     * result must not be null.
     */
    private void consumeItem(final String sku, final ResultCallback result)
    {
    	BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener()
    	{
			@Override
			public void onBillingAvailable(boolean isBillingAvailable)
			{
				if(isBillingAvailable)
				{
					BillingHelper.consume(sku, new BillingHelper.ConsumeListener()
					{
						@Override
						public void onConsumed(boolean isConsumeSuccessful)
						{
							result.onResult(isConsumeSuccessful);
						}
					});
				}
				else
				{
					result.onResult(false);
				}
			}
    	});
    }
    
    // Reports true only if the item is owned and then consumed successfully
    private void checkOwned(final String sku, final ResultCallback result)
    {
    	// consumeItem runs only for an owned SKU, so an unowned one never causes a consume call.
    	checkItemOwned(sku, new ResultCallback()
    	{
			@Override
			public void onResult(boolean isResultPositive)
			{
				if(isResultPositive)
				{
					consumeItem(sku, new ResultCallback()
			    	{
						@Override
						public void onResult(boolean isResultPositive)
						{
							result.onResult(isResultPositive);
						}
			    	});
				}
				else
				{
					result.onResult(false);
				}
			}
    	});
    }
    
	/**
	 * Like consume but stops after the purchase, so the item stays owned; result may be null.
	 */
	@Override
	public void purchase(final String sku, final ResultCallback result)
	{
    	BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener()
    	{
			@Override
			public void onBillingAvailable(boolean isBillingAvailable)
			{
				if(isBillingAvailable)
				{
					BillingHelper.purchase(sku, new BillingHelper.PurchaseListener()
					{
						@Override
						public void onPurchased(boolean isPurchaseSuccessful)
						{
							if(isPurchaseSuccessful)
							{
								if(result != null)
									result.onResult(true);
							}
							else
							{
								if(result != null)
									result.onResult(false);
							}
						}
					});
				}
				else
				{
					if(result != null)
						result.onResult(false);
				}
			}
    	});
	}
	
	/**
	 * Returns "" when the package lookup throws, since the empty catch leaves the default in
	 * place.
	 */
	@Override
	public String getVersionName()
	{
		String storeName = "";
		
		try
		{
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			
			String version = pInfo.versionName;
			
			storeName = version;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			
		}
		
		return storeName;
	}
	
	/**
	 * Returns 0 when the package lookup throws, in the same way as getVersionName.
	 */
	@Override
	public int getVersionCode()
	{
		int apiVersion = 0;
		
		try
		{
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			
			int version = pInfo.versionCode;
			
			apiVersion = version;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			
		}
		
		return apiVersion;
	}
	
	/**
	 * Removes the one key only if present, so later constructions find nothing to do and skip
	 * opening an editor.
	 */
	private void clearLegacyPreference()
	{
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		if(sharedPreferences.contains("world1_isChestnut1PickedUp"))
		{
			SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
			
			sharedPreferencesEditor.remove("world1_isChestnut1PickedUp");
			// commit writes synchronously on the calling thread, which here is the constructor's
			// thread.
			sharedPreferencesEditor.commit();
		}
	}
	
	// Turns a '|' separated list of character codes, each shifted up by 2, back into text
	public String decode(String code)
	{
		// split takes a regular expression, so the pipe is escaped; "67|68" gives the pieces "67"
		// and "68".
		String[] list = code.split("\\|");
		
		StringBuilder out = new StringBuilder();
		
		for(String str : list)
			out.append(String.valueOf((char)(Integer.valueOf(str) - 2)));
		
		return out.toString();
	}
}
