/*
 * Shows RAM, internal storage and external card usage as text plus a progress bar for each, with
 * every percentage animated by a background thread that steps a shared counter every 30 ms and
 * posts bar and label updates to uiHandler. onCreateView binds the views and resets the counters.
 * It then reads storage once through updateStorageInfo and schedules updateRamInfo every second on
 * refreshHandler until onDestroyView clears it. updateRamInfo reads ActivityManager memory figures
 * and, at API 15 and below, hands off to updateRamFromMeminfo, which takes the total from
 * /proc/meminfo. updateStorageInfo finds an external volume from mount output via
 * getExternalMountPaths or from fixed /mnt paths, sizes it with StatFs, and formatSize and
 * formatFileSize turn the counts into text.
 */
package com.jaldenia.systemdetailspro;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

public class StorageMemoryFragment extends Fragment {

	private TextView ramPercent = null, internalValue, externalValue, internalPercent, externalPercent, internalUsed, externalUsed, ramUsed, ramValue;
	private ProgressBar ramBar = null ,externalBar, internalBar;
	/**
	 * Each counter keeps the last percentage its animation reached and persists between refreshes
	 * of one view, so a new animation starts from there instead of from 0. Worker threads write
	 * them and Runnables on uiHandler read them. sdCardProgress is used only for /mnt/sdcard, and
	 * extSdProgress for the other external paths.
	 */
	private int internalProgress = 0, extSdProgress = 0, ramProgress = 0, sdCardProgress = 0;
	/**
	 * Both handlers use the no-argument constructor, so they post to the looper of the thread that
	 * creates the fragment; the animation threads rely on uiHandler to touch views from that
	 * thread. refreshHandler carries only the repeating RAM refresh, which lets onDestroyView
	 * clear it on its own.
	 */
	private Handler uiHandler = new Handler(), refreshHandler = new Handler();

	/**
	 * Divides by 1024 at most three times, truncating at each step, and keeps the last unit
	 * reached; below 1024 no unit is added, so 500 becomes "500". The unit follows the number with
	 * no space: 1,048,575 divides once to 1023 and gives "1,023KB", while 5,000,000 goes to 4882
	 * and then to 4, giving "4MB".
	 */
	public static String formatSize(long size) {
		String suffix = null;

		if(size >= 1024){
			suffix = "KB";

			size /= 1024;

			if(size >= 1024){
				suffix = "MB";

				size /= 1024;

				if(size >= 1024){
					suffix = "GB";

					size /= 1024;
				}
			}
		}

		StringBuilder result = new StringBuilder(Long.toString(size));

		// commaOffset is the index just before the last three digits, and each step three places
		// to the left inserts one comma, stopping before index 0 so no comma leads: "1234567"
		// takes commas at 4 and then 1, giving "1,234,567". Three digits or fewer give an offset
		// of 0 or less and no comma.
		final int commaOffset = result.length() - 3;

		for(int i = commaOffset; i > 0; i -= 3){
			result.insert(i, ',');
		}

		if(suffix != null)
			result.append(suffix);

		return result.toString();
	}

	/**
	 * Divides as a double so fractions survive: 1,536 over KB is 1.5, printed with one decimal and
	 * a space before the unit. A divider of 1 or less skips the division, which is how the byte
	 * case keeps its raw count.
	 */
	private static String formatWithUnit(long size, long divider, String unitName) {
		double result = size;
		if (divider > 1)
			result /= divider;
		return String.format("%.1f %s", result, unitName);
	}

	/**
	 * Dividers run from TB down and the first match wins, so the largest unit not larger than size
	 * is picked: 1,536 gives "1.5 KB", 512 gives "512.0 B" and 0 gives "0.0 B". Negative sizes throw
	 * IllegalArgumentException. String.format uses the default locale, so the decimal separator
	 * can be a comma.
	 */
	public static String formatFileSize(long size) {
		final long[] dividers = new long[] {TB, GB, MB, KB, B};
		final String[] units = new String[] {"TB", "GB", "MB", "KB", "B"};
		if(size < 0)
			throw new IllegalArgumentException("Invalid file size: " + size);
		String result = null;
		for (int i = 0; i < dividers.length; i++){
			final long divider = dividers[i];
			// The divider == B test makes the byte entry match any remaining size, so for a
			// non-negative size the loop always sets result before it ends and null is never
			// returned.
			if (size >= divider || divider == B){
				result = formatWithUnit(size, divider, units[i]);
				break;
			}
		}
		return result;
	}

	/**
	 * Holds the number parsed from the MemTotal line of /proc/meminfo, which that line gives in
	 * kB. updateRamFromMeminfo writes it and the value stays between refreshes, so a read that
	 * finds no MemTotal line reuses the previous figure.
	 */
	int totalRamMb;

	/**
	 * Runs the "mount" command and returns the mount points of writable vold-managed volumes with
	 * one of the listed file system types, excluding asec containers. The output is read to its
	 * end, with stderr merged in, before waiting for the process to exit. If starting or reading
	 * fails, the exception is printed and an empty set is returned. Duplicate paths collapse in the HashSet.
	 */
	public static HashSet<String> getExternalMountPaths() {
		HashSet<String> out = new HashSet<>();

		// Read the output of the "mount" command, which lists the mounted volumes.
		String s = "";
		try {
			final Process process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true)
					.start();
			final InputStream is = process.getInputStream();
			final byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1){
				// Each chunk is decoded on its own with the platform default charset and appended.
				// If reading fails partway, the text read so far stays in s and is still parsed
				// below.
				s = s + new String(buffer, 0, read);
			}
			is.close();
			process.waitFor();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Split out each line that was shown in the output...
		String[] lines = s.split("\n");

		// Keep writable vold-managed volumes that are not app containers (asec).
		for(String line: lines){
			// reg needs the line to hold "vold", then one of the listed file system types, then
			// "rw", in that order and in any case. A line such as "/dev/block/vold/public
			// /storage/extSdCard vfat rw 0 0" passes.
			if(!line.toLowerCase(Locale.US).contains("asec") && line.matches(reg)){
				String[] parts = line.split(" ");

				// Fields are split on single spaces, and only absolute paths without "vold" are
				// kept. In the example the device node is skipped and /storage/extSdCard is added;
				// a line with several such paths adds each of them.
				for(String part: parts){

					// Check that it starts with / and doesn't have "vold" in it.
					if( part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold") )
						out.add(part);
				}
			}
		}
		return out;
	}

	/**
	 * (?i) makes the whole pattern case-insensitive. Because matches() must cover the entire line,
	 * the surrounding .* let the three parts sit anywhere as long as their order holds, and "rw"
	 * can match inside any later word, not only a mount option.
	 */
	private static final String reg = "(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat16|fat32|ext2|ext3|ext4).*rw.*";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.activity_memory, container, false);

		ramValue        = rootView.findViewById(R.id.textRamValue);
		ramPercent      = rootView.findViewById(R.id.textPercentRam);
		ramUsed	        = rootView.findViewById(R.id.textUsedRam);

		internalValue   = rootView.findViewById(R.id.textInternalValue);
		externalValue   = rootView.findViewById(R.id.textExternalValue);
		internalPercent = rootView.findViewById(R.id.textPercentInt);
		externalPercent = rootView.findViewById(R.id.textPercentExt);
		internalUsed    = rootView.findViewById(R.id.textUsedInt);
		externalUsed    = rootView.findViewById(R.id.textUsedExt);

		externalBar     = rootView.findViewById(R.id.extBar);
		internalBar     = rootView.findViewById(R.id.intBar);
		ramBar          = rootView.findViewById(R.id.ramBar);
		// A new view's bars start empty, so their animations start from 0 again.
		internalProgress = extSdProgress = ramProgress = sdCardProgress = 0;

		// The first RAM read runs one second after the view is created, and each run queues the
		// next one a second later. The repost comes after updateRamInfo, so anything thrown out of
		// it skips the repost and the refresh stops until onCreateView runs again.
		refreshHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					updateRamInfo();
					refreshHandler.postDelayed(this, 1000);
				}catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e){
					Log.e("exception",e+"");
				}catch (Exception e){
					Log.e("exception",e+"");
				}
			}
		}, 1000);

		// Storage figures are read once per view and are not refreshed like RAM. This call runs
		// synchronously, so the mount command and the StatFs calls run on the thread creating the
		// view.
		updateStorageInfo();

		return rootView;
	}

	/**
	 * The RAM refresh stops with the view; a new view starts it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending callback and message on refreshHandler, which ends
		// the one-second loop.
		refreshHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Takes free and total RAM from ActivityManager.MemoryInfo when the API level is above 15,
	 * since totalMem exists from API 16, and otherwise defers entirely to updateRamFromMeminfo. It
	 * sets the MB labels at once and leaves the percentage to a new thread that walks ramProgress
	 * toward the target one step every 30 ms, so each call starts its own thread on the same
	 * counter.
	 */
	public void updateRamInfo(){
		try {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo() ;
				ActivityManager activityManager= (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.getMemoryInfo(memInfo);

				// Both figures become whole MB, rounded down.
				final long availMemory = memInfo.availMem/MB;

				long ramMax = memInfo.totalMem/MB;

				long ramUsedMb = ramMax - availMemory;

				// Both operands are long, so the percentage is an integer division before it
				// becomes a float: 1,900 MB used of 3,800 MB gives 190,000 / 3,800 = 50. A ramMax
				// of 0 throws ArithmeticException, which the outer catch logs.
				float ramStatus = (ramUsedMb * 100)/ramMax;

				final int target = (int) ramStatus;

				ramBar.setVisibility(View.VISIBLE);
				ramBar.setMax(100);

				long totalMemory = ramMax;

				// The direction is picked once, from the counter as it stands: at or below the
				// target it counts up, otherwise down. Counting up from 40 to a target of 42 steps
				// through 40, 41 and 42 and leaves ramProgress at 43. The next call with target 42
				// then counts down through 43 and 42 and leaves 41.
				Thread thread = ramProgress <= target ? new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (ramProgress <= target) {
								// The posted Runnable reads ramProgress when the UI thread runs
								// it, not when it is posted, so the bar shows whatever value the
								// counter has at that moment.
								uiHandler.post(new Runnable() {
									@Override
									public void run() {
										try {
											ramBar.setProgress(ramProgress);
											ramPercent.setText(ramProgress + "%");
										} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
											Log.e("exception", e + "");
										} catch (RuntimeException e) {
											Log.e("exception", e + "");
										} catch (Exception e) {
											Log.e("exception", e + "");
										}
									}
								});
								try {
									// The 30 ms pause sets the animation speed: a change of 50
									// points takes about 1.5 s.
									Thread.sleep(30);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}catch (ActivityNotFoundException e){
									Log.e("exception", e + "");
								}catch (IllegalStateException e){
									Log.e("exception", e + "");
								}catch (IllegalArgumentException e){
									Log.e("exception", e + "");
								}catch (SecurityException e){
									Log.e("exception", e + "");
								}catch (NullPointerException e){
									Log.e("exception", e + "");
								}catch (Exception e){
									Log.e("exception", e + "");
								}
								ramProgress++;
							}
						} catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
							Log.e("exception", e + "");
						} catch (Exception e) {
							Log.e("exception", e + "");
						}
					}
				}) : new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (ramProgress >= target) {
								uiHandler.post(new Runnable() {
									@Override
									public void run() {
										try {
											ramBar.setProgress(ramProgress);
											ramPercent.setText(ramProgress + "%");
										} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
											Log.e("exception", e + "");
										} catch (RuntimeException e) {
											Log.e("exception", e + "");
										} catch (Exception e) {
											Log.e("exception", e + "");
										}
									}
								});
								try {
									Thread.sleep(30);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}catch (ActivityNotFoundException e){
									Log.e("exception", e + "");
								}catch (IllegalStateException e){
									Log.e("exception", e + "");
								}catch (IllegalArgumentException e){
									Log.e("exception", e + "");
								}catch (SecurityException e){
									Log.e("exception", e + "");
								}catch (NullPointerException e){
									Log.e("exception", e + "");
								}catch (Exception e){
									Log.e("exception", e + "");
								}
								ramProgress--;
							}
						} catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
							Log.e("exception", e + "");
						} catch (Exception e) {
							Log.e("exception", e + "");
						}
					}
				});
				thread.start();

				// These labels use the whole-MB values computed above and are set right away,
				// while the animation thread is still moving toward the target.
				ramUsed.setText(ramUsedMb + " MB");
				ramValue.setText(getString(R.string.total) + totalMemory + " MB\n" + getString(R.string.free) + availMemory + " MB");
			} else {
				updateRamFromMeminfo();
			}
		} catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
			Log.e("exception", e + "");
		} catch (RuntimeException e) {
			Log.e("exception", e + "");
		} catch (Exception e) {
			Log.e("exception", e + "");
		}
	}

	/**
	 * Fallback RAM reader for API 15 and below. Free memory still comes from ActivityManager, but
	 * the total comes from /proc/meminfo, and both are brought to kB before the percentage is
	 * taken. The bar follows the same up-or-down rule on ramProgress as updateRamInfo. If
	 * /proc/meminfo does not exist, nothing on screen changes.
	 */
	public void updateRamFromMeminfo(){
		try {
			ActivityManager activityManager= (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo lMemInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(lMemInfo);

			// Free memory in whole MB, rounded down. It is scaled back to kB below by multiplying
			// by 1024, so up to 1,023 kB of the free figure is lost.
			int curres = (int) (lMemInfo.availMem /MB);

			BufferedReader reader;

			int currUsed, ramStatus;

			File file = new File("/proc/meminfo");

			if(file.exists()) {
				try {
					reader = new BufferedReader(new FileReader("/proc/meminfo"));

					String str;

					// Every line is scanned and each MemTotal line overwrites totalRamMb, so the
					// last match wins. With none found the field keeps its earlier value; at its
					// initial 0 the percentage division throws ArithmeticException, which the
					// outer RuntimeException catch logs.
					while ((str = reader.readLine()) != null) {
						if (str.contains("MemTotal")) {
							//TOTAL MEMORY
							String getTotal = str.split(" kB")[0];
							// Cutting at " kB", taking what follows the colon and removing all
							// whitespace leaves only the digits: "MemTotal:        3825120 kB"
							// yields 3825120. A value that is not a plain integer throws
							// NumberFormatException.
							totalRamMb = Integer.parseInt(getTotal.substring(getTotal.indexOf(":") + 1, getTotal.length()).replaceAll("\\s", ""));
						}
					}

					// Used memory in kB: with a total of 3,825,120 kB and 1,800 MB free, 3,825,120
					// - 1,843,200 = 1,981,920 kB. The percentage below is then 198,192,000 /
					// 3,825,120 = 51.
					currUsed = totalRamMb - (curres * 1024);

					ramStatus = (currUsed * 100) / totalRamMb;

					final int target = ramStatus;

					ramBar.setVisibility(View.VISIBLE);
					ramBar.setMax(100);

					Thread thread = ramProgress <= target ? new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (ramProgress <= target) {
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											try {
												ramBar.setProgress(ramProgress);
												ramPercent.setText(ramProgress + "%");
											} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
												Log.e("exception", e + "");
											} catch (RuntimeException e) {
												Log.e("exception", e + "");
											} catch (Exception e) {
												Log.e("exception", e + "");
											}
										}
									});
									try {
										Thread.sleep(30);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (ActivityNotFoundException e) {
										Log.e("exception", e + "");
									} catch (IllegalStateException e) {
										Log.e("exception", e + "");
									} catch (IllegalArgumentException e) {
										Log.e("exception", e + "");
									} catch (SecurityException e) {
										Log.e("exception", e + "");
									} catch (NullPointerException e) {
										Log.e("exception", e + "");
									} catch (Exception e) {
										Log.e("exception", e + "");
									}
									ramProgress++;
								}
							} catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
								Log.e("exception", e + "");
							} catch (Exception e) {
								Log.e("exception", e + "");
							}
						}
					}) : new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (ramProgress >= target) {
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											try {
												ramBar.setProgress(ramProgress);
												ramPercent.setText(ramProgress + "%");
											} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
												Log.e("exception", e + "");
											} catch (RuntimeException e) {
												Log.e("exception", e + "");
											} catch (Exception e) {
												Log.e("exception", e + "");
											}
										}
									});
									try {
										Thread.sleep(30);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (ActivityNotFoundException e) {
										Log.e("exception", e + "");
									} catch (IllegalStateException e) {
										Log.e("exception", e + "");
									} catch (IllegalArgumentException e) {
										Log.e("exception", e + "");
									} catch (SecurityException e) {
										Log.e("exception", e + "");
									} catch (NullPointerException e) {
										Log.e("exception", e + "");
									} catch (Exception e) {
										Log.e("exception", e + "");
									}
									ramProgress--;
								}
							} catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
								Log.e("exception", e + "");
							} catch (Exception e) {
								Log.e("exception", e + "");
							}
						}
					});
					thread.start();

					// Multiplying by 1024L turns the kB figures into bytes in long arithmetic, and
					// formatSize then cuts them down step by step: 1,981,920 kB becomes
					// 2,029,486,080 bytes and shows as "1GB". The free part is printed in whole
					// MB.
					ramUsed.setText(formatSize(currUsed * 1024L));
					ramValue.setText(getString(R.string.total) + formatSize(totalRamMb * 1024L) + "\n" + getString(R.string.free) + curres + " MB");
					reader.close();
				} catch (IOException e) {
					Log.e("exception",e+"");
				}
			}
		} catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
			Log.e("exception", e + "");
		} catch (RuntimeException e) {
			Log.e("exception", e + "");
		} catch (Exception e) {
			Log.e("exception", e + "");
		}
	}

	/**
	 * Fills the external views and then the internal ones, once. External sizes are shown only
	 * when getExternalFilesDirs reports at least two non-null directories. The card is then found
	 * through mount output, or through fixed entries under /mnt when that output yields no paths,
	 * and measured with StatFs. Internal storage is measured from the data directory unless the
	 * first lookup throws, which returns before either part.
	 */
	public void updateStorageInfo(){
		boolean hasExternalDirs;
		try {
			File[] listPaths = ContextCompat.getExternalFilesDirs(getActivity(), null);

			// ContextCompat.getExternalFilesDirs returns one entry per external volume, with null
			// for a volume that is not available, so a non-null second entry means a secondary
			// volume is present.
			hasExternalDirs = listPaths.length > 1 && listPaths[0] != null && listPaths[1] != null;
		} catch (NullPointerException e) {
			Log.e("exception", e + "");
			return;
		} catch (SecurityException e) {
			Log.e("exception", e + "");
			return;
		} catch (IllegalArgumentException e) {
			Log.e("exception", e + "");
			return;
		} catch (RuntimeException e) {
			Log.e("exception", e + "");
			return;
		} catch (Exception e) {
			Log.e("exception", e + "");
			return;
		}

		try {
			if (hasExternalDirs) {
				String s = getExternalMountPaths().toString();
				File external = new File(s);
				// An empty set prints as "[]", so this test sends the case of no matching mount
				// lines to the /mnt lookup below. Each getExternalMountPaths call here runs the
				// mount command again.
				if (!getExternalMountPaths().toString().contains("[]")) {
					// The set's text is split on "]" and then "/" to get bare names: for
					// {"/storage/extSdCard"} the text "[/storage/extSdCard]" gives the segments
					// "[", "storage" and "extSdCard". Segments containing "[", "mnt" or "media"
					// are skipped, and each other segment is looked for as a direct child of
					// /storage.
					String[] pathLists = getExternalMountPaths().toString().split("]");
					for (String pathList : pathLists) {
						for (String segment : pathList.toString().split("/")) {
							if (!segment.toLowerCase(Locale.US).contains("[") &&
									!segment.toLowerCase(Locale.US).contains("mnt") &&
									!segment.toLowerCase(Locale.US).contains("media")) {
								File storage = new File("/storage");
								File samsung = new File("/storage/" + segment);
								if (storage.exists() && storage.isDirectory()) {
									File[] storageFiles = storage.listFiles();
									if (storageFiles != null && storageFiles.length > 0) {
										for (File childFile : storageFiles) {
											// File.equals compares abstract paths, so a child
											// matches only when its path is exactly /storage/
											// followed by the segment.
											if (childFile.equals(samsung)) {
												String extSdCard = childFile.getAbsolutePath();

												StatFs extFs = new StatFs(extSdCard);
												// getBlockSize is cast to long before the multiply,
												// so block size times block count is computed in
												// long and does not overflow int on large volumes.
												@SuppressWarnings("deprecation")
												long extAvailableSize = (long) extFs.getBlockSize() * extFs.getAvailableBlocks();
												@SuppressWarnings("deprecation")
												long extTotalSize = (long) extFs.getBlockSize() * extFs.getBlockCount();

												long extUsedBytes = extTotalSize - extAvailableSize;

												// A size of 0 skips the animation and falls through
												// to the not-found labels after this block. A
												// positive size shows the figures, and the break
												// ends only the scan of /storage, so a later segment
												// that also matches runs this again.
												if (extTotalSize > 0) {
													//Calculate percentage used
													float extPercent = extUsedBytes * 100 / extTotalSize;
													final int target = (int) extPercent;
													externalBar.setVisibility(View.VISIBLE);
													externalBar.setMax(100);

													Runnable extSdThread = new Runnable() {
														@Override
														public void run() {
															try {
																// This animation only counts up: if extSdProgress is
																// already above the target, the loop never runs and
																// the bar keeps its previous value. A finished run
																// leaves the counter at target + 1.
																while (extSdProgress <= target) {
																	uiHandler.post(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				externalBar.setProgress(extSdProgress);
																				externalPercent.setText(extSdProgress + "%");
																			} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
																				Log.e("exception", e + "");
																			} catch (RuntimeException e) {
																				Log.e("exception", e + "");
																			} catch (Exception e) {
																				Log.e("exception", e + "");
																			}
																		}
																	});
																	try {
																		Thread.sleep(30);
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																	extSdProgress++;
																}
															} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
																Log.e("exception", e + "");
															} catch (RuntimeException e) {
																Log.e("exception", e + "");
															} catch (Exception e) {
																Log.e("exception", e + "");
															}
														}
													};
													new Thread(extSdThread).start();

													// The label shows the target at once; posts from the
													// animation thread then overwrite it with each step
													// as they run.
													externalPercent.setText(target + "%");

													externalUsed.setText(formatFileSize(extUsedBytes));

													externalValue.setText(getString(R.string.total) + formatFileSize(extTotalSize) + "\n" + getString(R.string.free) + formatFileSize(extAvailableSize));

													break;
												}
												externalBar.setVisibility(View.VISIBLE);
												externalBar.setMax(100);

												externalBar.setProgress(0);
												externalValue.setText(R.string.sdnotfound);
												externalPercent.setText(R.string.na);
											}
										}
									}
								}
							}
						}
					}
				} else {
					// With no usable mount lines, /mnt is scanned for extSdCard and sdcard entries
					// instead. The extSdCard case repeats the /storage steps, including the break.
					// The sdcard case has no break and animates its own counter, sdCardProgress.
					try {
						File mnt = new File("/mnt");
						File extSD = new File("/mnt/extSdCard");
						File sdcard = new File("/mnt/sdcard");
						if (mnt.exists() && mnt.isDirectory()) {
							File[] mntFiles = mnt.listFiles();
							if (mntFiles != null && mntFiles.length > 0) {
								for (File childFile : mntFiles) {
									if (childFile.equals(extSD)) {
										String extSdCard = childFile.getAbsolutePath();

										StatFs extFs = new StatFs(extSdCard);
										@SuppressWarnings("deprecation")
										long extAvailableSize = (long) extFs.getBlockSize() * extFs.getAvailableBlocks();
										@SuppressWarnings("deprecation")
										long extTotalSize = (long) extFs.getBlockSize() * extFs.getBlockCount();

										long extUsedBytes = extTotalSize - extAvailableSize;

										if (extTotalSize > 0) {
											//Calculate percentage used
											float extPercent = extUsedBytes * 100 / extTotalSize;
											final int target = (int) extPercent;
											externalBar.setVisibility(View.VISIBLE);
											externalBar.setMax(100);

											Runnable extSdThread = new Runnable() {
												@Override
												public void run() {
													try {
														while (extSdProgress <= target) {
															uiHandler.post(new Runnable() {
																@Override
																public void run() {
																	try {
																		externalBar.setProgress(extSdProgress);
																		externalPercent.setText(extSdProgress + "%");
																	} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
																		Log.e("exception", e + "");
																	} catch (RuntimeException e) {
																		Log.e("exception", e + "");
																	} catch (Exception e) {
																		Log.e("exception", e + "");
																	}
																}
															});
															try {
																Thread.sleep(30);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															extSdProgress++;
														}
													} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
														Log.e("exception", e + "");
													} catch (RuntimeException e) {
														Log.e("exception", e + "");
													} catch (Exception e) {
														Log.e("exception", e + "");
													}
												}
											};
											new Thread(extSdThread).start();

											externalPercent.setText(target + "%");

											externalUsed.setText(formatFileSize(extUsedBytes));

											externalValue.setText(getString(R.string.total) + formatFileSize(extTotalSize) + "\n" + getString(R.string.free) + formatFileSize(extAvailableSize));

											break;
										}
										externalBar.setVisibility(View.VISIBLE);
										externalBar.setMax(100);

										externalBar.setProgress(0);
										externalValue.setText(R.string.sdnotfound);
										externalPercent.setText(R.string.na);
									} else if (childFile.equals(sdcard)) {
										String extSdCard = childFile.getAbsolutePath();

										StatFs extFs = new StatFs(extSdCard);
										@SuppressWarnings("deprecation")
										long extAvailableSize = (long) extFs.getBlockSize() * extFs.getAvailableBlocks();
										@SuppressWarnings("deprecation")
										long extTotalSize = (long) extFs.getBlockSize() * extFs.getBlockCount();

										long extUsedBytes = extTotalSize - extAvailableSize;

										// A zero-size sdcard gets the not-found labels from the
										// else branch here, not by falling through.
										if (extTotalSize > 0) {
											//Calculate percentage used
											float extPercent = extUsedBytes * 100 / extTotalSize;
											final int target = (int) extPercent;
											externalBar.setVisibility(View.VISIBLE);
											externalBar.setMax(100);

											Runnable sdCardThread = new Runnable() {
												@Override
												public void run() {
													try {
														while (sdCardProgress <= target) {
															uiHandler.post(new Runnable() {
																@Override
																public void run() {
																	try {
																		externalBar.setProgress(sdCardProgress);
																		externalPercent.setText(sdCardProgress + "%");
																	} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
																		Log.e("exception", e + "");
																	} catch (RuntimeException e) {
																		Log.e("exception", e + "");
																	} catch (Exception e) {
																		Log.e("exception", e + "");
																	}
																}
															});
															try {
																Thread.sleep(30);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															sdCardProgress++;
														}
													} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
														Log.e("exception", e + "");
													} catch (RuntimeException e) {
														Log.e("exception", e + "");
													} catch (Exception e) {
														Log.e("exception", e + "");
													}
												}
											};
											new Thread(sdCardThread).start();

											externalPercent.setText(target + "%");

											externalUsed.setText(formatFileSize(extUsedBytes));

											externalValue.setText(getString(R.string.total) + formatFileSize(extTotalSize) + "\n" + getString(R.string.free) + formatFileSize(extAvailableSize));
										} else {
											externalBar.setVisibility(View.VISIBLE);
											externalBar.setMax(100);

											externalBar.setProgress(0);
											externalValue.setText(R.string.sdnotfound);
											externalPercent.setText(R.string.na);
										}
									}
								}
							}
						}
					} catch (NullPointerException e) {
						Log.e("exception", e + "");
					} catch (SecurityException e) {
						Log.e("exception", e + "");
					} catch (IllegalArgumentException e) {
						Log.e("exception", e + "");
					} catch (RuntimeException e) {
						Log.e("exception", e + "");
					} catch (Exception e) {
						Log.e("exception", e + "");
					}
				}
			} else {
				// Without a second external directory the bar is hidden and the not-found text is
				// shown; the percent and used labels are not changed here.
				externalBar.setVisibility(View.INVISIBLE);
				externalValue.setText(R.string.sdnotfound);
			}
		} catch (NullPointerException e) {
			Log.e("exception", e + "");
		} catch (SecurityException e) {
			Log.e("exception", e + "");
		} catch (IllegalArgumentException e) {
			Log.e("exception", e + "");
		} catch (RuntimeException e) {
			Log.e("exception", e + "");
		} catch (Exception e) {
			Log.e("exception", e + "");
		}

		try {
			// Environment.getDataDirectory gives the internal data directory, and StatFs on it
			// reports the same block size, free count and total count that the external branch
			// uses.
			final String iPath = Environment.getDataDirectory().getAbsolutePath();

			StatFs iFs = new StatFs(iPath);
			@SuppressWarnings("deprecation")
			long iBlockSize = iFs.getBlockSize();

			@SuppressWarnings("deprecation")
			long iAvailableBlocks = iFs.getAvailableBlocks();

			@SuppressWarnings("deprecation")
			long iTotalBlocks = iFs.getBlockCount();

			// The block values are already long, so these products need no cast.
			long iTotalSize = iBlockSize * iTotalBlocks;
			long iAvailableSize = iBlockSize * iAvailableBlocks;

			long iUsedBytes = iTotalSize - iAvailableSize;

			//Calculate percentage used
			float iPercent = iUsedBytes * 100 / iTotalSize;

			final int target = (int) iPercent;

			internalBar.setVisibility(View.VISIBLE);

			internalBar.setMax(100);

			Runnable internalThread = new Runnable() {
				@Override
				public void run() {
					try {
						// Counts up from internalProgress to the target only, like the external
						// animation.
						while (internalProgress <= target) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										internalBar.setProgress(internalProgress);

										internalPercent.setText(internalProgress + "%");
									} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
										Log.e("exception", e + "");
									} catch (RuntimeException e) {
										Log.e("exception", e + "");
									} catch (Exception e) {
										Log.e("exception", e + "");
									}
								}
							});
							try {
								Thread.sleep(30);
							}catch (InterruptedException e){
								e.printStackTrace();
							}
							internalProgress++;
						}
					} catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
						Log.e("exception", e + "");
					} catch (RuntimeException e) {
						Log.e("exception", e + "");
					} catch (Exception e) {
						Log.e("exception", e + "");
					}
				}
			};
			new Thread(internalThread).start();

			// iPercent is a float, so this first text reads like "38.0%" until the posted steps
			// replace it with whole numbers.
			internalPercent.setText(iPercent + "%");

			internalUsed.setText(formatFileSize(iUsedBytes));

			internalValue.setText(getString(R.string.total) + formatFileSize(iTotalSize) + "\n" + getString(R.string.free) + formatFileSize(iAvailableSize));
		} catch (NullPointerException e) {
			Log.e("exception", e + "");
		} catch (SecurityException e) {
			Log.e("exception", e + "");
		} catch (IllegalArgumentException e) {
			Log.e("exception", e + "");
		} catch (RuntimeException e) {
			Log.e("exception", e + "");
		} catch (Exception e) {
			Log.e("exception", e + "");
		}
	}

	/**
	 * TB needs a long because 1 << 40 does not fit in an int. The other units are ints and widen
	 * when placed in formatFileSize's long array or used to divide long values; MB also turns
	 * ActivityManager byte counts into whole MB.
	 */
	private static final long TB = 1L << 40;
	private static final int GB = 1 << 30;
	private static final int MB = 1 << 20;
	private static final int KB = 1 << 10;
	private static final int B = 1 << 0;

}
