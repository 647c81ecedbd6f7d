/*
 * Shows live battery details, counts installed apps and offers a boost button. Each
 * ACTION_BATTERY_CHANGED broadcast reaches batteryReceiver, which fills the health, status,
 * charge-time, temperature, voltage, capacity and remaining-time views. It also starts worker
 * threads that count fields upward and post each step to the main thread through handler.
 * onCreateView must find every view before registering the receiver, because the receiver writes
 * to those views; onDestroyView unregisters it. The boost button kills background processes,
 * limits repeat boosts to one per minute through the Date fields, and opens MoreActivity after a
 * short progress dialog.
 */
package com.jaldenia.systemdetailspro;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class BatteryFragment extends Fragment {

	/**
	 * All of these views are assigned in onCreateView before the receiver is registered, and every
	 * posted runnable reaches them through these fields.
	 */
	private TextView 		progressText,remainingText,scanningText,allAppsText,systemAppText,userAppText,
							healthText,statusText,temperatureText,voltageText,technologyText,currentCapacityText,capacityText;
	private ProgressBar 	progressBar,thinProgressBar;
	private ImageView 		usbChargeImage,acChargeImage,wirelessChargeImage,batteryImage;
	/**
	 * These counters drive the count-up animations. They live as long as the instance and are
	 * never reset in this class; chargeProgress is only brought down to a lower battery level.
	 */
	private int 			chargeProgress = 0,scanProgress = 0,runningAppCount = 0,systemAppCount = 0,userAppCount = 0,idleTickCount = 0;
	/**
	 * These scale remainingText to twice its size over 4000 ms; they are only created when the API
	 * level is above Gingerbread MR1.
	 */
	ObjectAnimator 			scaleXAnimator,scaleYAnimator;
	/**
	 * Both the receiver and the temperature click listener read this flag, and a tap flips it. It
	 * is kept between broadcasts, so the next broadcast shows the unit picked last.
	 */
	boolean 				isCelsius = true;
	/**
	 * This Handler binds to the looper of the thread that constructs the fragment; the counting
	 * threads post their view updates through it, and each update runs there in posting order.
	 */
	private Handler 		handler = new Handler();
	Button 					boostButton;
	/**
	 * These are the extra minutes added to the trickle-charge estimate while the level is 100 and
	 * the status is charging. Each such broadcast lowers the rate by one, with a floor of 3 for
	 * USB and 2 for AC. For example, the first USB trickle broadcast shows 4 + 20 = 24 min, then
	 * 23, and so on down to 4 + 3 = 7 min.
	 */
	private int 			usbTrickleRate = 20,acTrickleRate = 10;
	/**
	 * boostAllowed is true only until the first boost is scheduled, and every later click takes
	 * the rate-limited branch. alertEnabled goes false when the one-minute alert is shown and true
	 * again once a boost goes through.
	 */
	boolean 				boostAllowed = true,alertEnabled = true;
	/**
	 * The gap used by the one-minute check is measured from previousBoostDate. Example: boost at
	 * t1 sets both dates to t1. A click at t1+30 s copies t1 into previousBoostDate, sees 30 s,
	 * shows the alert and clears alertEnabled. A click at t1+70 s then leaves previousBoostDate at
	 * t1, sees 70 s and boosts.
	 */
	private Date 			lastBoostDate = new Date();
	Date 					previousBoostDate;
	/**
	 * Delay in milliseconds before the boost dialog closes and MoreActivity opens.
	 */
	private static int 		boostDelayMillis = 2000;
	/**
	 * Each broadcast runs top to bottom: health, status, charge estimate and icons, temperature,
	 * voltage and technology. Next it starts the two animation threads, and last it reads the
	 * capacity to fill the capacity and remaining-time texts. One outer try wraps everything, so a
	 * runtime exception at any step logs and skips the rest of that broadcast's update.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
		@SuppressLint("DefaultLocale")
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
			// A missing level reads -1, which gives a missing-charge figure of 105.
			final int value  = intent.getIntExtra("level", -1);
			final int temperature	= intent.getIntExtra("temperature", -1);
			int plugged	 = intent.getIntExtra("plugged", -1);
			// The voltage extra is in millivolts; a reading of 4123 shows as "4.12 V" after the
			// division by 1000 below. A missing extra gives 0, shown as "0.00 V".
			final float voltage = (float)(intent.getIntExtra("voltage", 0));
			String technology = intent.getExtras().getString("technology");
			// The plug constants are distinct values, so at most one of these three flags is true.
			// A positive plugged value that matches none of them enters the plugged branch but
			// changes no icon and adds no source label.
			boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
			boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			
			//health
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
			// The health ifs below are not chained with else, but each compares against a
			// different constant, so at most one matches. A missing extra (-1) or an unlisted code
			// leaves the health text empty.
			String healthString = "";      
			if (health == BatteryManager.BATTERY_HEALTH_COLD) {
				healthString = context.getString(R.string.cold);
			}		        
			if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
				healthString = context.getString(R.string.dead);
			}		        
			if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
				healthString = context.getString(R.string.good);
			}
			if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
				healthString = context.getString(R.string.overVoltage);
			}	        
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
				healthString = context.getString(R.string.overHeated);
			}
			if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
	            healthString = context.getString(R.string.healthNotKnown);
	        }	        
			if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
				healthString = context.getString(R.string.healthUnknown);
			}
			healthText.setText(healthString);
			
			//status
			int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// The status uses the same pattern: one matching constant picks the text, and anything
			// else, including a missing extra, leaves an empty status before any source label is
			// appended.
			String statusString = "";
			
			if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
				statusString = context.getString(R.string.charging);  
			}       
		    if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
		        statusString = context.getString(R.string.disCharging);
		    }        
		    if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
		        statusString = context.getString(R.string.batteryFull);
		    }          
		    if (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
		        statusString = context.getString(R.string.notCharging);
		    }        
		    if (batteryStatus == BatteryManager.BATTERY_STATUS_UNKNOWN) {
		        statusString = context.getString(R.string.statusUnknown);
		    }
		    statusText.setText(statusString);
		    //charging time estimates are based on the missing charge
		    int beginTime = 104 - value;
		    //figures used for AC charging
		    int acHours = (beginTime * 3) / 60;
		    // AC assumes 3 minutes per missing point: at level 64 the missing charge is 40, giving
		    // 120 min, shown as "2h 0m".
		    int acMinutes = (beginTime * 3) % 60;
		    //figures used for USB and wireless charging
		    int usbHours = (beginTime * 5) / 60;
		    // USB and wireless assume 5 minutes per missing point: at level 64 that is 40 × 5 =
		    // 200 min, shown as "3h 20m".
		    int usbMinutes = (beginTime * 5) % 60;
			// Both -1 (extra missing) and 0 (on battery) count as unplugged and take the else
			// branch that shows the battery icon.
			if(plugged > 0){
				if(usbCharge){
					usbChargeImage.setVisibility(View.VISIBLE);
					usbChargeImage.setImageResource(R.drawable.usb_green3);
					acChargeImage.setVisibility(View.INVISIBLE);
					wirelessChargeImage.setVisibility(View.INVISIBLE);
					batteryImage.setVisibility(View.INVISIBLE);
					// statusText already holds statusString from just above, so these appends add
					// the source and the regular estimate after it.
					statusText.append(" (" + "USB" + ")");
					statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + usbHours + "h " + usbMinutes + "m");//regular charge
					// At level 100, a FULL status replaces the whole text with the full message
					// and drops the estimate. A CHARGING status rebuilds the text with the trickle
					// estimate. Any other status keeps the regular figure, which is 4 × 5 = 20 min
					// ("0h 20m") for USB.
					if(value==100){//if full show trickle charge figures
						if(batteryStatus==BatteryManager.BATTERY_STATUS_FULL){//if full show text batteryFull
							statusText.setText(context.getString(R.string.batteryFull));
						}                            
					   if(batteryStatus==BatteryManager.BATTERY_STATUS_CHARGING){//if full show trickle charge time
						   // The missing charge at 100 is 4, so the trickle time is 4 plus the
						   // current rate: 4 + 20 = 24 gives "0h 24m".
						   int leftTime = beginTime + usbTrickleRate;
						   int leftH = leftTime / 60;
						   int leftM = leftTime % 60;
						   statusText.setText(statusString);
				    	   statusText.append(" (" + "USB" + ")");
						   statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + leftH + "h " + leftM + "m (Trickle Charge)");
						   // Because the rate drops on every trickle broadcast while it stays
						   // above the floor, the shown trickle time shrinks by one minute per
						   // broadcast until it settles at 4 + 3 = 7 min.
						   usbTrickleRate--;
						   if(usbTrickleRate<3){//keep usbTrickleRate at least 3
							   usbTrickleRate=3;
						   }
					   }
		            }
				}
				else if(acCharge) {
					// The AC branch mirrors the USB one but uses the 3-minutes-per-point figures
					// and its own trickle counter.
					acChargeImage.setVisibility(View.VISIBLE);
					acChargeImage.setImageResource(R.drawable.ac_green3);
					wirelessChargeImage.setVisibility(View.INVISIBLE);
					usbChargeImage.setVisibility(View.INVISIBLE);	
					batteryImage.setVisibility(View.INVISIBLE);
					statusText.append(" (" + "AC" + ")");
					statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + acHours + "h " + acMinutes + "m");//regular charge
					if(value==100){//if full show trickle charge figures
						if(batteryStatus==BatteryManager.BATTERY_STATUS_FULL){//if full show text batteryFull
							 statusText.setText(context.getString(R.string.batteryFull));
						}
					   if(batteryStatus==BatteryManager.BATTERY_STATUS_CHARGING){//if full show trickle charge time
						   // AC trickle example: 4 + 10 = 14 gives "0h 14m", falling by one per
						   // broadcast to 4 + 2 = 6 min.
						   int leftTime = beginTime + acTrickleRate;
						   int leftH = leftTime / 60;
						   int leftM = leftTime % 60;
						   statusText.setText(statusString);
				    	   statusText.append(" (" + "AC" + ")");
						   statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + leftH + "h " + leftM + "m (Trickle Charge)");
						   acTrickleRate--;
						   if(acTrickleRate<2){//keep acTrickleRate at least 2
							   acTrickleRate=2;
						   }
					   }
					}
				}
				else if(wirelessCharge){
					// Wireless reuses the USB figures and shares usbTrickleRate with USB, so
					// trickle broadcasts from either source lower the same counter.
					wirelessChargeImage.setVisibility(View.VISIBLE);
					wirelessChargeImage.setImageResource(R.drawable.wireless_green3);
					usbChargeImage.setVisibility(View.INVISIBLE);
					acChargeImage.setVisibility(View.INVISIBLE);	
					batteryImage.setVisibility(View.INVISIBLE);
				    String wireless = "Wireless";
					statusText.append(" (" + wireless + ")");
					statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + usbHours + "h " + usbMinutes + "m");//regular charge
					if(value==100){//if full show trickle charge figures
						if(batteryStatus==BatteryManager.BATTERY_STATUS_FULL){//if full show text batteryFull
							statusText.setText(context.getString(R.string.batteryFull));
						}                            
					   if(batteryStatus==BatteryManager.BATTERY_STATUS_CHARGING){//if full show trickle charge time
							   int leftTime = beginTime + usbTrickleRate;
							   int leftH = leftTime / 60;
							   int leftM = leftTime % 60;
							   statusText.setText(statusString);
					    	   statusText.append(" (" + wireless + ")");
							   statusText.append("\n" + context.getString(R.string.charging_left)+"\n" + leftH + "h " + leftM + "m (Trickle Charge)");
							   usbTrickleRate--;
							   if(usbTrickleRate<3){//keep usbTrickleRate at least 3
								   usbTrickleRate=3;
							   }
					   }
					}
				}
			}
			else{
				// When unplugged, only the battery icon stays visible and statusText keeps just
				// the status string with no estimate.
				batteryImage.setVisibility(View.VISIBLE);
				batteryImage.setImageResource(R.drawable.battery_green3);
				usbChargeImage.setVisibility(View.INVISIBLE);
				acChargeImage.setVisibility(View.INVISIBLE);
				wirelessChargeImage.setVisibility(View.INVISIBLE);
		    }  
			//Temperature in Fahrenheit
			final float celsius = temperature / 10f;
			// The temperature extra is in tenths of a degree Celsius. For 315: 31.5 °C, 9 × 31.5 =
			// 283.5, divided by 5 gives 56.7, plus 32 gives 88.7 °F. A missing extra (-1) shows as
			// -0.1 °C.
			final float tempMulti = 9 * celsius;
			final float tempAddOn = (tempMulti / 5) + 32;
			// String.format with no Locale uses the default locale, so the decimal separator may
			// be a comma; the DefaultLocale suppression on onReceive covers these calls.
			final String fahrenheit = String.format("%.1f", tempAddOn);
			String voltageDisplay = String.format("%.2f", voltage / 1000);
			voltageText.setText(voltageDisplay+" V");
			// Every broadcast shows the unit the user last picked.
			temperatureText.setText(isCelsius ? celsius + " \u00B0C" : fahrenheit + " \u00B0F");
			// A new listener replaces the old one on each broadcast and captures that broadcast's
			// two readings, so a tap switches units for the latest reading without waiting for
			// another broadcast.
			temperatureText.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					isCelsius = !isCelsius;
					if(isCelsius){
						temperatureText.setText(celsius + " \u00B0C");
					}
					else{
						temperatureText.setText(fahrenheit + " \u00B0F");
					}

				}
			});
			technologyText.setText(technology);		
			
			//animated scanner for scanning text
	    	  Runnable scanningProgress = new Runnable() {		
	      	    // This runs on its own thread, advancing scanProgress from its current value
	      	    // through 100 every 50 ms and posting a label update each step. The field is never
	      	    // reset in this class, so once it passes 100, threads started by later broadcasts
	      	    // leave the loop at once.
	      	    public void run() {
	      	    	try{
	      	    while (scanProgress<=100) {
	      	    handler.post(new Runnable() {		    	
	      		    	public void run() {
	      		    		try{
	      		            	thinProgressBar.setProgress(scanProgress);
	      		            	// The posted runnable reads scanProgress when it runs, not when it
	      		            	// was posted, so it may show a later step. At 100 no label test
	      		            	// matches, so the label keeps the complete text.
	      		            	if(scanProgress<30){scanningText.setText("Running Apps");}
	      		    			else if(scanProgress<40){scanningText.setText("Bluetooth");}
	      		    			else if(scanProgress<50){scanningText.setText("Sensors");}
	      		    			else if(scanProgress<60){scanningText.setText("WLan");}
	      		    			else if(scanProgress<70){scanningText.setText("Malicious Apps");}
	      		    			else if(scanProgress<80){scanningText.setText("Sreen");}
	      		    			else if(scanProgress<90){scanningText.setText("Savings Options");}
	      		    			else if(scanProgress<100){scanningText.setText(getString(R.string.complete));}
	      	    		}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
	      	    			Log.e("exception",e+"");
	      	    		}catch(RuntimeException e){
	      	    			Log.e("exception",e+"");
	      	    		}catch(Exception e){
	      	    			Log.e("exception",e+"");
	      	    		}
	      		     }
	      		    });
	      	    	
		      	    	// 50 ms per step over 101 steps (0 to 100) makes the scan animation last
		      	    	// roughly five seconds.
		      	    	try {
		    				Thread.sleep(50);
		    			} catch (InterruptedException e) {
		    				e.printStackTrace();
		    			}catch(IllegalStateException e){
		    				e.printStackTrace();
	      	    	}catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
	      	    			Log.e("exception",e+"");
	      	    		}catch(RuntimeException e){
	      	    			Log.e("exception",e+"");
	      	    		}catch(Exception e){
	      	    			Log.e("exception",e+"");
	      	    		}
	      	    		  // The increment happens after the post, so the loop exits with
	      	    		  // scanProgress at 101.
	      	    		  scanProgress++;
	      	    		}
	      	    	}catch(IllegalStateException e){
		    				e.printStackTrace();
		    			}catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
	      	    		Log.e("exception",e+"");
	      	    	}catch(RuntimeException e){
	      	    		Log.e("exception",e+"");
	      	    	}catch(Exception e){
	      	    		Log.e("exception",e+"");
	      	    	}	
	      	 }
	      	};
	      	// Each broadcast starts another scanner thread; threads started while an earlier one
	      	// is still running step the same field together.
	      	new Thread(scanningProgress).start();
			
			//progress bar and progress text change
		        try{
		      	  // This counts chargeProgress up to this broadcast's level on its own thread,
		      	  // posting the value to the bar and text each step.
		      	  Runnable updateProgress = new Runnable() {		
		      	    public void run() {
		      	    	try{
			      	    // chargeProgress keeps its value, so each broadcast counts up from where
			      	    // the last animation stopped. A lower level first brings it down to that
			      	    // level, so the bar still moves to it.
			      	    while (chargeProgress<=value) {
			      	    handler.post(new Runnable() {		    	
			      		    	public void run() {
			      		    		try{
			      		    		// The value shown is read from the field at run time, so it
			      		    		// can be ahead of the step that posted it.
			      		    		progressBar.setProgress(chargeProgress);
			      	            	progressText.setText(""+chargeProgress);
		      	    		}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
		      	    			Log.e("exception",e+"");
		      	    		}catch(RuntimeException e){
		      	    			Log.e("exception",e+"");
		      	    		}catch(Exception e){
		      	    			Log.e("exception",e+"");
		      	    		}
			      		     }
			      		    });
			      	    	
				      	    	try {
				    				// 30 ms per step: counting from 0 to a level of 85 takes 86
				    				// steps, about 2.6 seconds.
				    				Thread.sleep(30);
				    			} catch (IllegalStateException e) {
				    				e.printStackTrace();
				    			} catch (InterruptedException e) {
				    				e.printStackTrace();
				    			}  catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
				      	    			Log.e("exception",e+"");
				      	    	}catch(RuntimeException e){
				      	    			Log.e("exception",e+"");
				      	    	}catch(Exception e){
				      	    			Log.e("exception",e+"");
				      	    	}		    	    		
			      	    		  // The loop exits with chargeProgress one above the level, for
			      	    		  // example 81 after counting to 80.
			      	    		  chargeProgress++;
			      	    		}
			      	    	}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			      	    			Log.e("exception",e+"");
			      	    	}catch(RuntimeException e){
			      	    			Log.e("exception",e+"");
			      	    	}catch(Exception e){
			      	    			Log.e("exception",e+"");
			      	    	}
			      	 }
			      	};
			      	// Example: the last animation stopped at 81 after level 80. A new level of 80
			      	// gives min(81, 80) = 80, so one step repaints 80. A level of 79 restarts at
			      	// 79. A level of 82 starts at 81 and counts 81, 82.
			      	chargeProgress = Math.min(chargeProgress, value);
			      	new Thread(updateProgress).start();
		        }catch(IllegalStateException e){
		        	e.printStackTrace();
		        }catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
		        	Log.e("exception",""+e);
		        }catch(RuntimeException e){
		        	Log.e("exception",""+e);
		        }catch(Exception e){
		        	Log.e("exception",""+e);
		        }
			// This sets the final level at once; the posted count-up updates then overwrite it
			// with each intermediate value until they reach the level.
			progressText.setText(""+value);	
			  
			    // PowerProfile is an internal Android class reached by reflection. If it cannot be
			    // created, mPowerProfile stays null and the later invoke fails into the inner
			    // catches, leaving the capacity and remaining-time texts as they were.
			    Object mPowerProfile = null;
			    double batteryCapacity = 0;
			    
			    try {
			        mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
			            .getConstructor(Context.class)
			            .newInstance(context);
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			  
			    try {
					// getAveragePower with the battery.capacity key returns a double in mAh,
					// unboxed here through the Double cast; a missing class or method goes to the
					// catches below.
					batteryCapacity = (Double) Class
					        .forName("com.android.internal.os.PowerProfile")
					    .getMethod("getAveragePower", java.lang.String.class)
					        .invoke(mPowerProfile, "battery.capacity");
			    
			    // Current capacity is the level's share of the total, for example 64% of 3000 mAh
			    // gives 1920 mAh.
			    double currentCapacity = (value * batteryCapacity) / 100;
			    
			    // A capacity under 100 mAh is treated as unusable, so both fields show the battery
			    // power string instead of a number.
			    if(batteryCapacity<100){
			    	capacityText.setText(getString(R.string.batteryPower));
			    	currentCapacityText.setText(getString(R.string.batteryPower));
			    }
			    else{
			    	 capacityText.setText(String.format("%.0f", batteryCapacity)+" mAh");
			    	 currentCapacityText.setText(String.format("%.0f", currentCapacity)+" mAh");
				 }
			    //remaining time in minutes: battery level times a factor picked by capacity
			    if(batteryCapacity<1500){
			    	// Each band's lower test (>1499, >1799, ...) meets the previous band's upper
			    	// bound, so every capacity lands in exactly one band. Below 1500 mAh the
			    	// factor is 7: a level of 50 gives 350 min, shown as "5h 50m".
			    	int addTime = value * 7;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>1499&&batteryCapacity<1800){
			    	// 1500 to under 1800 mAh uses 10 minutes per point: a level of 60 gives 600
			    	// min, shown as "10h 0m".
			    	int addTime = value * 10;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>1799&&batteryCapacity<2000){
			    	int addTime = value * 12;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");    	
			    }else if(batteryCapacity>1999&&batteryCapacity<2200){
			    	// 2000 to under 2200 mAh uses 15 minutes per point: a level of 80 gives 1200
			    	// min, shown as "20h 0m".
			    	int addTime = value * 15;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");    	
			    }else if(batteryCapacity>2199&&batteryCapacity<2400){
			    	int addTime = value * 18;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>2399&&batteryCapacity<2600){
			    	int addTime = value * 21;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>2599&&batteryCapacity<2800){
			    	int addTime = value * 25;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>2799&&batteryCapacity<3000){
			    	int addTime = value * 28;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>2999&&batteryCapacity<3200){
			    	int addTime = value * 31;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>3199&&batteryCapacity<3400){
			    	// From 3200 mAh the factor jumps to 35; a level of 40 gives 1400 min, shown as
			    	// "23h 20m".
			    	int addTime = value * 35;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>3399&&batteryCapacity<3600){
			    	int addTime = value * 38;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>3599&&batteryCapacity<3800){
			    	int addTime = value * 41;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>3799&&batteryCapacity<4000){
			    	// From 3800 mAh upward the factor grows by only one per 200 mAh band, from 42
			    	// up to 54 above 6199.
			    	int addTime = value * 42;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>3999&&batteryCapacity<4200){
			    	int addTime = value * 43;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>4199&&batteryCapacity<4400){
			    	int addTime = value * 44;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>4399&&batteryCapacity<4600){
			    	int addTime = value * 45;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>4599&&batteryCapacity<4800){
			    	int addTime = value * 46;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>4799&&batteryCapacity<5000){
			    	int addTime = value * 47;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>4999&&batteryCapacity<5200){
			    	int addTime = value * 48;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>5199&&batteryCapacity<5400){
			    	int addTime = value * 49;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>5399&&batteryCapacity<5600){
			    	int addTime = value * 50;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>5599&&batteryCapacity<5800){
			    	int addTime = value * 51;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>5799&&batteryCapacity<6000){
			    	int addTime = value * 52;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>5999&&batteryCapacity<6200){
			    	int addTime = value * 53;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }else if(batteryCapacity>6199){
			    	// This top band has no upper bound: a full level of 100 gives 5400 min, shown
			    	// as "90h 0m".
			    	int addTime = value * 54;
			    	int addTimeH = addTime / 60;
			    	int addTimeM = addTime % 60;
			    	remainingText.setText(""+addTimeH+"h "+addTimeM+"m");
			    }		    
				} catch (NullPointerException e) {
					Log.e("exception",""+e);
				} catch (IllegalStateException e1) {
					Log.e("exception",""+e1);
				}catch (SecurityException e3) {
					Log.e("exception",""+e3);
				}catch (RuntimeException e4) {
					Log.e("exception",""+e4);
				} catch (Exception e2) {
					Log.e("exception",""+e2);
				} catch (Throwable e5) {
					Log.e("exception",""+e5);
					e5.printStackTrace();
				}
			}catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
				Log.e("exception",e+"");
			}catch(RuntimeException e){
				Log.e("exception",e+"");
			}catch(Exception e){
				Log.e("exception",e+"");
			}
		}
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching it to the container, and the fragment attaches
		// the returned view itself.
		View rootView = inflater.inflate(R.layout.activity_battery, container,false);
		progressText = rootView.findViewById(R.id.txtProgress);
		remainingText = rootView.findViewById(R.id.txtRemainingVal);
		scanningText = rootView.findViewById(R.id.txtScanningVal);
		allAppsText = rootView.findViewById(R.id.txtAllAppRunning);
		systemAppText = rootView.findViewById(R.id.txtSystemApp);
		userAppText = rootView.findViewById(R.id.txtUserApp);
		healthText = rootView.findViewById(R.id.textHealth);
		statusText = rootView.findViewById(R.id.textStatus);
		temperatureText = rootView.findViewById(R.id.textTemperature);
		voltageText = rootView.findViewById(R.id.textVoltage);
		technologyText = rootView.findViewById(R.id.textTechnology);
		capacityText = rootView.findViewById(R.id.textCapacity);	
		currentCapacityText = rootView.findViewById(R.id.textCurrentCapacity);	
		progressBar = rootView.findViewById(R.id.progressBar);
		thinProgressBar = rootView.findViewById(R.id.progressBarThin);
		usbChargeImage = rootView.findViewById(R.id.imgUsbCharge);
		acChargeImage = rootView.findViewById(R.id.imgAcCharge);
		wirelessChargeImage = rootView.findViewById(R.id.imgWirelessCharge);
		batteryImage = rootView.findViewById(R.id.imgBattery);
		boostButton = rootView.findViewById(R.id.btnBoost);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver can run with the current battery state
		// as soon as it is registered; every view it touches was looked up above.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
	        scaleXAnimator = ObjectAnimator.ofFloat(remainingText, "scaleX", 2.0f);
	        scaleYAnimator = ObjectAnimator.ofFloat(remainingText, "scaleY", 2.0f);
	        // Both axes use the same 4000 ms duration and start together, so the text grows
	        // evenly.
	        scaleXAnimator.setDuration(4000);
	        scaleYAnimator.setDuration(4000);
	        scaleXAnimator.start();
	        scaleYAnimator.start();
	    }
	    else{
	    	remainingText.setTextSize(25);
	    }
		// On every click, background processes are killed first, even when the click only ends up
		// showing the one-minute alert.
		boostButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				killBackgroundApps();
				final ProgressDialog dialog;
				try{
				// This branch runs for every click after the first boost. It measures time since
				// previousBoostDate and either alerts or runs another boost.
				if (!boostAllowed) {	      
			            if (alertEnabled){
			            	// previousBoostDate advances only while alertEnabled is true. After an
			            	// alert it stays put, so repeated clicks are timed from the same
			            	// earlier moment until a boost goes through.
			            	previousBoostDate=lastBoostDate;
			            }
			         
			            lastBoostDate = new Date(System.currentTimeMillis());
			            Date date = new Date(System.currentTimeMillis());
		                //Here we calculate the difference
		                long dateDifference = date.getTime() - previousBoostDate.getTime();
		                long ellapsedSeconds = dateDifference / 1000;
		                Log.i("Difference: ", dateDifference + " " + previousBoostDate + " " + date + " " + ellapsedSeconds);
		                //boosting again within a minute only shows an alert
		                if(ellapsedSeconds <= 59){    
		                  
		           	        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		                   
		           	        builder.setIcon(R.drawable.exclamation_4);
		           	        builder.setTitle(getString(R.string.alert));
		           	        builder.setMessage(getString(R.string.alertOptimize));                        
		           	        builder.setPositiveButton(getString(R.string.btnOk),new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog, int which) {
		                                dialog.cancel(); 
		                        }
		                    });  
		           	        builder.show();
		           	        // Clearing alertEnabled keeps previousBoostDate fixed on the next
		           	        // click, so clicking again cannot restart the one-minute window.
		           	        alertEnabled = false;
		           	        // Returning here skips the progress dialog and the MoreActivity launch.
		           	        return;
		                }
		                // This indeterminate dialog has an empty title and stays up until the
		                // delayed runnable dismisses it.
		                final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.waitOptomize), true);
		                try{
		          	            		// The dialog stays up for boostDelayMillis (2000 ms), then
		          	            		// MoreActivity opens.
		          	            		new Handler().postDelayed(new Runnable() {
		          	           
		          	                public void run() {try{
		          	                    progressDialog.dismiss();
		          	                    // ActivityOptions custom animations need API 16 or later,
		          	                    // so API 15 and below use a plain startActivity.
		          	                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
		          	                    startActivity(new Intent(getContext(),MoreActivity.class));
		          	                    }else{
		          	                    	Intent i = new Intent(getContext(),MoreActivity.class);
		          	                   	    Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
		          	                   	    startActivity(i, bundle);
		          	                    }
		          	                }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
		          	                	Log.e("exception",e+"");
									}catch(RuntimeException e){
										 Log.e("exception","" + e);
									}catch(Exception e){
										Log.e("exception", "" + e);
									}
		          		             }
		          	           
		          	            }, boostDelayMillis); 
		                            
		          	            // alertEnabled is set again after scheduling, so the next click
		          	            // will advance previousBoostDate.
		          	            alertEnabled = true;
		                }catch(SecurityException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(IllegalStateException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(IllegalArgumentException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(ActivityNotFoundException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(NullPointerException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(RuntimeException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(Exception e){
		    	        	Log.e("exception",""+e);
		    	        }
		                // This return keeps a repeat boost from falling through to the first-boost
		                // path below, which would reset both dates and open a second dialog.
		                return;
				}
		    	            // This is the first-boost path: both dates start at now, so a click
		    	            // within the next 59 seconds gets the alert.
		    	            previousBoostDate = new Date(System.currentTimeMillis());
		    	            lastBoostDate = new Date(System.currentTimeMillis());
		    	            
		    	        // dialog is final and read by the delayed runnable. Every catch below
		    	        // returns, so dialog is definitely assigned once control reaches the
		    	        // scheduling try.
		    	        dialog = ProgressDialog.show(getContext(), "", getString(R.string.waitOptomize), true);
				}catch(SecurityException|IllegalStateException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
					Log.e("exception",e+"");
					return;
				}catch(RuntimeException e){
					Log.e("exception",e+"");
					return;
				}catch(Exception e){
					Log.e("exception",e+"");
					return;
				}
		               
				try{
		                // The Handler is created inside the click callback, so it binds to that
		                // thread's looper and the delayed runnable runs on the same thread after
		                // boostDelayMillis.
		                new Handler().postDelayed(new Runnable() {
		               
		                    public void run() {try{
		                        dialog.dismiss();
		                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
		                        startActivity(new Intent(getContext(),MoreActivity.class));
		                        }else{
		                        	Intent i = new Intent(getContext(),MoreActivity.class);
		                       	    Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
		                       	    startActivity(i, bundle);
		                        }
		                    }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
   							 Log.e("exception",e+"");
   						}catch(RuntimeException e){
   							 Log.e("exception","" + e);
   						}catch(Exception e){
   							Log.e("exception", "" + e);
   						}
		                 }
		               
		                }, boostDelayMillis);
		                
		                
		    	            // This is set after scheduling, so every later click takes the
		    	            // rate-limited branch above.
		    	            boostAllowed = false;
		            }catch(ActivityNotFoundException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(IllegalStateException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(SecurityException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(NullPointerException e){
		    	        	Log.e("exception",""+e);
		    	        }catch(Exception e){
		    	        	Log.e("exception",""+e);
		    	        }
			}
		});
		// The package scan inside runs synchronously on the calling thread before the view is
		// returned; only the count-up animations run on worker threads.
		updateAppCounts();
		return rootView;
	}

	/**
	 * The receiver registered in onCreateView goes with the view; a new view registers it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This matches the registerReceiver call in onCreateView; getActivity() must still return
		// the activity at this point.
		getActivity().unregisterReceiver(batteryReceiver);
	}
	
	//check if it is system or user app
    public boolean isSystemApp(String packageName){
    	// The app counts as system when its first signature equals the first signature of the
    	// "android" package. The name is looked up as a package name, so a name that is not found
    	// yields false and the caller counts it as a user app.
    	boolean isSystemApp=false;
    	try {                                            
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // The framework package's signatures are fetched on every call, so counting N apps
            // makes 2N package lookups.
            PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES); 

            isSystemApp = (packageInfo != null && packageInfo.signatures != null && sys.signatures[0].equals(packageInfo.signatures[0])); 
        }                                                
        catch (PackageManager.NameNotFoundException e) {
        }
    	
    	return isSystemApp;
    }
	 
	/**
	 * This starts an idle ticker thread, then scans installed apps, splits them into system and
	 * user by signature, and starts one count-up thread for each of the three totals. The counter
	 * fields are never reset here, so a later call on a new view counts up from where the earlier
	 * run stopped.
	 */
	public void updateAppCounts(){ 
	    	try{
			new Thread(new Runnable() {          
			  	   public void run() {
			  		  // This loop posts empty runnables every 20 ms for 256 ticks, about 5.1
			  		  // seconds, and only advances idleTickCount; it changes no view.
			  		  try{while (idleTickCount <= 255) {   
			  		   handler.post(new Runnable() {          
			  		       public void run() {
			  		       }
			  		         }); 	        
		
			  		         try {
			  		        	Thread.sleep(20);
			  				} catch (InterruptedException e) {
			  					e.printStackTrace();
			  				}catch(IllegalStateException|ActivityNotFoundException|SecurityException|NullPointerException e){
		              				Log.e("exception",e+"");
		              			}catch(Exception e){
		              				Log.e("exception",e+"");
		              			}	
			  		         idleTickCount++;
			  		              
			  			   }}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			  				 Log.e("exception",e+"");
			  			}catch(RuntimeException e){
			  				 Log.e("exception",""+e);
			  			}catch(Exception e){
			  				Log.e("exception",""+e);
			  			} 
			  	           }
			  	        }).start();	
        	}catch(IllegalStateException e){
			 	Log.e("exception",""+e);
			}catch(SecurityException e){
				Log.e("exception",""+e);
	        }catch(IllegalArgumentException e){
	        	Log.e("exception",""+e);
	        }catch(ActivityNotFoundException e){
	        	Log.e("exception",""+e);
	        }catch(NullPointerException e){
	        	Log.e("exception",""+e);
	        }catch(RuntimeException e){
	        	Log.e("exception",""+e);
	        }catch(Exception e){
	        	Log.e("exception",""+e);
	        }
	        
	       
		    //all apps
	    	try{
	    	 // Each installed application is counted once; processName is what gets passed to
	    	 // isSystemApp.
	    	 List<ApplicationInfo> packages =
	    		       getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
	    		   int appCount=0,systemApps=0,userApps = 0;
	    		   for (ApplicationInfo packageInfo : packages) {
	    			    String packagename=packageInfo.processName;
	    			    boolean isSystemApp=isSystemApp(packagename); 
	    			    if(isSystemApp){systemApps++;}else{userApps++;}
	    		        appCount++;
	    		   }
	    		   try{
	    			   // The total counts up at 10 ms per step, so 200 apps take about two
	    			   // seconds. Each post labels the running count with the totalApps string.
	    			   final int totalApps = appCount;
	    			   new Thread(new Runnable() {          
			  		  	   public void run() {
			  		  		   try{
			  		  		   while (runningAppCount <= totalApps) {   
			  		  			   
			  		  			   handler.post(new Runnable() {          
			  		  				   public void run() {	
			  		  					   try{allAppsText.setText(getString(R.string.totalApps)+""+runningAppCount);
			  		  				   }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			 	    			   			Log.e("exception",e+"");
			 	    			   		}catch(RuntimeException e){
			 	    			   			Log.e("exception",e+"");
			 	    			   		}catch(Exception e){
			 	    			   			Log.e("exception",e+"");
			 	    			   		}
			  		  			   		}
			  		  			   });
			        	
			  		  			   try {
			  		  				Thread.sleep(10);
			  						} catch (InterruptedException e) {
			  							e.printStackTrace();
			  						}catch(IllegalStateException|ActivityNotFoundException|SecurityException|NullPointerException e){
			  		    				Log.e("exception",e+"");
			  		    			}catch(Exception e){
			  		    				Log.e("exception",e+"");
			  		    			}			        		    		  
			  		  			   runningAppCount++;
			  					  }
			  		  		   }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			    			   			Log.e("exception",e+"");
			    			   		}catch(RuntimeException e){
			    			   			Log.e("exception",e+"");
			    			   		}catch(Exception e){
			    			   			Log.e("exception",e+"");
			    			   		}
			  		   
			  		   			}
			  		   }).start();	
	    	    }catch(IllegalStateException e){
	    	    	Log.e("exception",""+e);
	    	    }catch(SecurityException e){
	    	    	Log.e("exception",""+e);
	    	    }catch(IllegalArgumentException e){
	            	Log.e("exception",""+e);
	            }catch(ActivityNotFoundException e){
	            	Log.e("exception",""+e);
	            }catch(NullPointerException e){
	            	Log.e("exception",""+e);
	            }catch(RuntimeException e){
	            	Log.e("exception",""+e);
	            }catch(Exception e){
	            	Log.e("exception",""+e);
	            }
	    		   // This sets the final total with a fixed English prefix right away; the posted
	    		   // count-up then overwrites it with the string-resource prefix and intermediate
	    		   // values.
	    		   allAppsText.setText("Total Apps Running: "+appCount);
	    	  
	    		   try{
	    		   // System apps count up at 20 ms per step, starting from wherever systemAppCount
	    		   // last stopped.
	    		   final int totalApps = systemApps;
	    	    		new Thread(new Runnable() {          
			  		    	   public void run() {
			  		    		   try{while (systemAppCount <= totalApps) {   
			  		    		   handler.post(new Runnable() {          
			  		    		       public void run() {
			  		    		    	   try{systemAppText.setText(getString(R.string.systemApps)+""+systemAppCount);
			  		    		    	   }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			  		         				Log.e("exception",e+"");
			  		         			}catch(RuntimeException e){
			  		         				Log.e("exception",e+"");
			  		         			}catch(Exception e){
			  		         				Log.e("exception",e+"");
			  		         			}
			  		    		   }
			  		    		 }); 	        
	    			
			  		    		 try {
			  		    			Thread.sleep(20);
			  					} catch (InterruptedException e) {
			  						e.printStackTrace();
			  					}catch(IllegalStateException|ActivityNotFoundException|SecurityException|NullPointerException e){
			  	    				Log.e("exception",e+"");
			  	    			}catch(Exception e){
			  	    				Log.e("exception",e+"");
			  	    			}			        		    		  
			  		    		 systemAppCount++;
			  		    		  }}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
				    			   			Log.e("exception",e+"");
				    			}catch(RuntimeException e){
				    			   			Log.e("exception",e+"");
				    			}catch(Exception e){
				    			   			Log.e("exception",e+"");
				    			}
			  		    	  }
			  		    	 }).start();	
	    	  }catch(IllegalStateException e){
		    	    	Log.e("exception",""+e);
		    }catch(SecurityException e){
		    	    	Log.e("exception",""+e);
		    }catch(IllegalArgumentException e){
	            	Log.e("exception",""+e);
	        }catch(ActivityNotFoundException e){
	            	Log.e("exception",""+e);
	        }catch(NullPointerException e){
	            	Log.e("exception",""+e);
	        }catch(RuntimeException e){
	            	Log.e("exception",""+e);
	        }catch(Exception e){
	            	Log.e("exception",""+e);
	        }
	    		 // As with the total, the final system count is shown at once and then overwritten
	    		 // by the running animation.
	    		 systemAppText.setText("System Apps: "+systemApps);
	    	   
	    		try{
	    		 // User apps use their own counter field and a 20 ms step.
	    		 final int totalApps = userApps;
	    		 new Thread(new Runnable() {          
			  		    	   public void run() {
			  		    		   try{while (userAppCount <= totalApps) {   
			  		    			   
			  		    		   handler.post(new Runnable() {          
			  		    		       public void run() {
			  		    		    	   try{userAppText.setText(getString(R.string.userApps)+""+userAppCount);
			  		    		    	   	 }catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
			  		    	    			Log.e("exception",e+"");
			  		    	    		}catch(RuntimeException e){
			  		    	    			Log.e("exception",e+"");
			  		    	    		}catch(Exception e){
			  		    	    			Log.e("exception",e+"");
			  		    	    		}
			  		    		   		}
			  		    		 }); 	        
	    			
			  		    		 try {
			  		    			Thread.sleep(20);
			  					} catch (InterruptedException e) {
			  						e.printStackTrace();
			  					}catch(IllegalStateException|ActivityNotFoundException|SecurityException|NullPointerException e){
			  	    				Log.e("exception",e+"");
			  	    			}catch(Exception e){
			  	    				Log.e("exception",e+"");
			  	    			}		        		    		  
			  		  			userAppCount++;
			  		    	  }}catch(OutOfMemoryError|SecurityException|IllegalStateException|ActivityNotFoundException|NullPointerException e){
				    			Log.e("exception",e+"");
				    		}catch(RuntimeException e){
				    			Log.e("exception",e+"");
				    		}catch(Exception e){
				    			Log.e("exception",e+"");
				    		}
			  		    	  
			  		    	  }
	    		 			}).start();	  
	    	  }catch(IllegalStateException e){
	    	    	Log.e("exception",""+e);
	    	  }catch(SecurityException e){
	    	    	Log.e("exception",""+e);
	    	  }catch(IllegalArgumentException e){
	            	Log.e("exception",""+e);
	          }catch(ActivityNotFoundException e){
	            	Log.e("exception",""+e);
	          }catch(NullPointerException e){
	            	Log.e("exception",""+e);
	          }catch(RuntimeException e){
	            	Log.e("exception",""+e);
	          }catch(Exception e){
	            	Log.e("exception",""+e);
	          }
	    		// Unlike the other two totals, this final text uses the same string resource as
	    		// the animation, so the last posted step and this text read alike.
	    		userAppText.setText(getString(R.string.userApps)+""+userApps);      	   
    	  }catch(SecurityException e){
    		    Log.e("exception",e+"");
  		  }catch(IllegalArgumentException e){
    			Log.e("exception",e+"");
  		  }catch(ActivityNotFoundException e){
    			Log.e("exception",e+"");
    	  }catch(NullPointerException e){
    			Log.e("exception",e+"");
    	  }catch(RuntimeException e){
    			Log.e("exception",e+"");
    	  }catch(Exception e){
    			Log.e("exception",e+"");
		  }
	}
	
	
	@SuppressWarnings("deprecation")
	public void killBackgroundApps(){
		// This walks every installed application and asks ActivityManager to kill its background
		// processes, skipping system apps and this app. Without the kill-background-processes
		// permission the call throws SecurityException, which is logged.
		try{
		List<ApplicationInfo> packages;
	    PackageManager pm;
	    pm = getActivity().getPackageManager();
	    //get a list of installed apps.
	    packages = pm.getInstalledApplications(0);

	    ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    // The app's own package name is read once here and skipped in the loop, so the boost never
	    // targets this app.
	    String myPackage = getActivity().getApplicationContext().getPackageName();

	    for (ApplicationInfo packageInfo : packages) {
	        // FLAG_SYSTEM is the lowest bit (value 1), so masking and comparing with 1 tests
	        // exactly that flag.
	        if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)continue;
	        if(packageInfo.packageName.equals(myPackage))continue;
	        mActivityManager.killBackgroundProcesses(packageInfo.packageName);
	    }
	  }catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){
		  Log.e("exception",e+"");
	  }catch(RuntimeException e){
		  Log.e("exception",e+"");
	  }catch(Exception e){
		  Log.e("exception",e+"");
	  }
	}
}
