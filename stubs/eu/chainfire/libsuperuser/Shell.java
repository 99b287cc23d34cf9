/*
 * Stand-in for Chainfire's libsuperuser Shell, which no package registry serves; written from the
 * app's calls (util.ui.CheckRoot, BatteryMethod.setData). It really runs "su": the command and
 * "exit" go to su's standard input, and its output (standard error merged in) comes back as lines.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Shell {

	public static class SU {

		/** Whether su runs and its "id" shows uid=0. */
		public static boolean available() {
			List<String> lines = run("id");
			if (lines == null)
				return false;
			for (String line : lines) {
				if (line.contains("uid=0"))
					return true;
			}
			return false;
		}

		/**
		 * Runs the command through su and returns its output lines, or null when su cannot be
		 * started, is interrupted or exits with a non-zero status.
		 */
		public static List<String> run(String command) {
			try {
				// Merges standard error into the returned lines, while libsuperuser's SU.run
				// leaves standard error out.
				Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
				OutputStream in = process.getOutputStream();
				in.write((command + "\nexit\n").getBytes("UTF-8"));
				in.close();
				List<String> lines = new ArrayList<String>();
				BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
				String line;
				while ((line = out.readLine()) != null)
					lines.add(line);
				out.close();
				return process.waitFor() == 0 ? lines : null;
			} catch (IOException e) {
				return null;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}
}
