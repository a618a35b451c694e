/*
 * Builds the debug log directory path for the app's package on shared external storage and prunes
 * the log files in it. init must run before checkLogFileCount, because it fills the shared static
 * PATH_LOG_DEBUG that pruning reads. Pruning splits the directory listing into ordinary files and
 * native_ files. For each group it deletes the oldest files beyond a count limit, then deletes any
 * remaining file larger than the size limit from EMMLogSetting.
 */
package com.lanretia.log.util;

import android.content.Context;
import android.os.Environment;

import com.lanretia.log.EMMLogSetting;

import java.io.File;
import java.io.FileFilter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class EMMLogContants{

	public static final String PATH_LOG_BASE = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "Android"
			+ File.separator + "data" + File.separator;

	public static final String ZIP_OUTPUT_PATH =  Environment.getExternalStorageDirectory()+File.separator+"emm"+File.separator;

	public static String PATH_LOG_DEBUG = "";
	
	public static void init(Context context){
		String baseFilePath = context.getPackageName()+File.separator+"EMMLog"+File.separator;
		// For package com.example.app this gives the external storage root followed by
		// Android/data/com.example.app/EMMLog/debug/.
		PATH_LOG_DEBUG = PATH_LOG_BASE+baseFilePath+"debug"+File.separator;
	}

	public static void checkLogFileCount(int maxCount) {
		try {
			File fileInfo = new File(PATH_LOG_DEBUG);
			// Directories pass both filters, so they are counted in both groups.
			File[] fileArray0 = fileInfo.listFiles(new FileFilter() {
				public boolean accept(File file) {
					if(file.isDirectory()){
						return true;
					}
					String fileName = file.getName();
					if (!fileName.startsWith("native_")) {
						return true;
					}
					return false;
				}

			});
			checkLogFileCount(fileArray0, maxCount);
			File[] fileArray1 = fileInfo.listFiles(new FileFilter() {
				public boolean accept(File file) {
					if(file.isDirectory()){
						return true;
					}
					String fileName = file.getName();
					if (fileName.startsWith("native_")) {
						return true;
					}
					return false;
				}

			});
			checkLogFileCount(fileArray1, maxCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void checkLogFileCount(File[] fileArray, int maxFileCount) {
		if (fileArray == null) {
			return;
		}
		try {
			// At or under the limit nothing is pruned by age, and only the size check runs; a size
			// setting of 0 turns that check off.
			if (fileArray.length <= maxFileCount) {
				if(fileArray.length>0){
					for (File file : fileArray) {
						if (EMMLogSetting.getFileSize() != 0) {
							if(!file.exists()){
								continue;
							}
							if (file.length() > EMMLogSetting.getFileSize()) {
								file.delete();
							}
						}
					}
				}
				return;
			}
			// Sorts oldest first by the yyyy-MM-dd date in the name before .txt, after any native_
			// prefix is dropped.
			Arrays.sort(fileArray, new Comparator<File>() {
				public boolean equals(Object object) {
					return true;
				}

				public int compare(File fileA, File fileB) {
					String tempA[] = null;
					String tempB[] = null;

					if (fileA.getName().startsWith("native_")) {
						tempA = fileA.getName().replace("native_", "")
								.split(".txt");
					} else {
						tempA = fileA.getName().split(".txt");
					}

					if (fileB.getName().startsWith("native_")) {
						tempB = fileB.getName().replace("native_", "")
								.split(".txt");
					} else {
						tempB = fileB.getName().split(".txt");
					}

					Date dateA = strToDateLong(tempA[0]);
					Date dateB = strToDateLong(tempB[0]);
					long diff = dateA.getTime() - dateB.getTime();
					if (diff > 0) {
						return 1;
					} else if (diff == 0) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			// With 7 files and a limit of 5, checkCount is 2, so the two oldest files are deleted.
			int checkCount = fileArray.length - maxFileCount;
			for (int i = 0; i < checkCount; i++) {
				fileArray[i].delete();
			}

			if (EMMLogSetting.getFileSize() != 0) {
				for (File file : fileArray) {
					// Files already deleted by the age pass are skipped here.
					if (!file.exists()) {
						continue;
					}
					if (file.length() > EMMLogSetting.getFileSize()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parsing starts at index 0 and stops after the date, so any text that follows it is ignored.
	 */
	public static Date strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

}
