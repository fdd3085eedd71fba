/*
 * Extracts a ZIP archive into a directory, streaming each entry to disk and refusing any entry
 * whose resolved path leaves that directory.
 */
package app.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * @param zipfile
	 *            zip路径
	 * @param descDir
	 *            解压后的路径
	 * @throws IOException
	 */
	public static void unzip(String zipfile, String descDir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipfile));
		try {
		ZipEntry zipEntry;
		String zipName;
		while((zipEntry = zis.getNextEntry()) != null){
			zipName = zipEntry.getName();
			if(zipEntry.isDirectory()){
				// Directory entry names end with a slash, which is stripped here; for example,
				// "img/" becomes "img".
				zipName = zipName.substring(0, zipName.length() - 1);
				File folder = resolveEntry(descDir, zipName);
				folder.mkdirs();
			}else{
				File unzipFile = resolveEntry(descDir, zipName);
				if(!unzipFile.exists()){
					unzipFile.getParentFile().mkdirs();
					unzipFile.createNewFile();
				}
				// Opening the stream truncates an existing file, so an entry overwrites earlier
				// content.
				FileOutputStream fos = new FileOutputStream(unzipFile);
				try {
				int len = 0;
				byte[] buffer = new byte[1024];
				// read returns -1 at the end of the current entry, not at the end of the whole
				// archive.
				while((len = zis.read(buffer)) != -1){
					fos.write(buffer, 0, len);
					fos.flush();
				}
				} finally {
				fos.close();
				}
			}
		}
		} finally {
		zis.close();
		}
	}

	/**
	 * Compares canonical paths, and the trailing separator in prefix stops a sibling such as
	 * "out2" from passing for base "out". A rejection throws and aborts unzip, leaving earlier
	 * entries on disk.
	 */
	private static File resolveEntry(String descDir, String name) throws IOException {
		String basePath = new File(descDir + File.separator).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File target = new File(descDir + File.separator + name);
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return target;
	}

}
