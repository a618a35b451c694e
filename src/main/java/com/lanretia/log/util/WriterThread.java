/*
 * Formats one log record and appends it to a daily file. run builds the body from the title, the
 * message and the stack traces. It then opens PATH_LOG_DEBUG plus the current date and .txt in
 * append mode, creating the folder if needed, and writes the timestamp, the level, the body and a
 * separator line. EMMLogContants parses these date-based names to sort and prune the files.
 * LoggerWriter passes it to an executor, so run executes on that executor's thread, not as a
 * separately started thread.
 */
package com.lanretia.log.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WriterThread extends Thread{
		/**
		 * Each instance has its own formatters, so no SimpleDateFormat object is shared between
		 * threads.
		 */
		private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		private DateFormat formatterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		private int level;
		private String title;
		private String msg;
		private Throwable ex;
		
		public WriterThread(int level,String title, String msg, Throwable ex) {
			super();
			this.level = level;
			this.title = title;
			this.msg = msg;
			this.ex = ex;
		}

		public void run() {
			StringBuffer sb = new StringBuffer();
			if (title != null) {
				sb.append("\ntitle:");
				sb.append(title);
			}
			if (msg != null) {
				sb.append("\nmsg:");
				sb.append(msg);
				sb.append("\n");
			}
			if (ex != null) {
				sb.append("\n");
				Writer writer = null;
				PrintWriter printWriter = null;
				String trace="";
				try {
					writer = new StringWriter();
					printWriter = new PrintWriter(writer);
					ex.printStackTrace(printWriter);
					Throwable cause = ex.getCause();
					// Each cause in the chain is printed after the trace of the top exception.
					while (cause != null) {
						cause.printStackTrace(printWriter);
						cause = cause.getCause();
					}
					trace = writer.toString();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						writer.close();
						printWriter.close();
					} catch (Exception e2) {
					}

				}
				sb.append(trace);
			}

			DateFormat fmtTime;
			String fileTimeStr;// 文件名yyyy-MM-dd

			FileOutputStream fos = null;
			Writer out = null;
			try {
				Date now = new Date();
				fileTimeStr = formatter.format(now)+".txt";
				fmtTime = formatterTime;
				String logTime = fmtTime.format(now);

				File dirFile = null;
				dirFile = new File(EMMLogContants.PATH_LOG_DEBUG);

				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// The true flag opens the file in append mode, so every record written on the same
				// day lands in one file.
				fos = new FileOutputStream(EMMLogContants.PATH_LOG_DEBUG+fileTimeStr, true);
				out = new BufferedWriter(
						new OutputStreamWriter(fos, "UTF-8"));

				out.write(logTime + "\n");
				out.write(getLogLevel(level));
				out.write(sb.toString());
				out.write("\n*************************************************\n");
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if(out!=null){
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if(fos!=null){
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		private static String getLogLevel(int level){
			StringBuilder sb = new StringBuilder();
			sb.append("level:");
			// Example: 3 gives level:error, while a value outside 1 to 3 gives just level:.
			switch(level){
			case 1:
				sb.append("info");
				break;
			case 2:
				sb.append("debug");
				break;
			case 3:
				sb.append("error");
				break;
			}
			return sb.toString();
		}

	}
