package com.pelvavik.common.logic;

import au.com.bytecode.opencsv.CSVParser;

import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.ICommonProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * CSVファイルから指定した座標のキーワードのみを取得する
 *
 */
public class CoordinateCsvReader {
	
	private static final char DEFAULT_SEPARATER = ',';
	private static final char DEFAULT_QUOTE = '"';
	private static final char DEFAULT_ESCAPE = '\\';
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 *
	 * 座標情報
	 *
	 */
	private static class Coordinate implements Comparable<Coordinate> {
		/**
		 * Position of this coordinate in the caller's argument list, so results can be written
		 * back in request order after sorting.
		 */
		int index;
		int row;
		int column;
		
		public Coordinate(int row, int column, int index) {
			this.row = row;
			this.column = column;
			this.index = index;
		}
		@Override
		public int hashCode() {
			// Equal row and column give equal hashes, as equals requires; for example, row 2 and
			// column 5 give 2005.
			return row*1000+column;
		}
		@Override
		public boolean equals(Object obj) {
			if(obj == this)
				return true;
			if(!(obj instanceof Coordinate))
				return false;
			Coordinate d = (Coordinate)obj;
			if(row == d.row && column == d.column)
				return true;
			return false;
		}
		@Override
		public int compareTo(Coordinate obj) {
			// A null coordinate sorts before any other coordinate.
			if(obj==null)
				return 1;
			// Orders by row, then by column, so {3,1} < {3,4} < {5,0}. The read loop relies on
			// this to walk the file in a single forward pass.
			if(row == obj.row) {
				if(column == obj.column)
					return 0;
				else if(column > obj.column)
					return 1;
				else
					return -1;
			} else if(row > obj.row) {
				return 1;
			} else {
				return -1;
			}
		}
		
	}
	
	/**
	 * These bases are added to the requested row and column before they are compared with the
	 * 1-based line count and used as a column index.
	 */
	private int baseRowIndex = 0;
	private int baseColIndex = 0;
	private String charset = null;
	private char separator;
	private char quotechar;
	private char escape;
	
	/**
	 * デフォルトコンストラクタ<br>
	 * charsetはDEFAULT_CHARSETとする
	 */
	public CoordinateCsvReader() {
		this(0, 0);
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * 指定した文字セットでファイルを読み込むコンストラクタ
	 * 
	 * @param charset 文字セット
	 */
	public CoordinateCsvReader(String charset) {
		this(0, 0, charset);
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * charsetはデフォルト値はDEFAULT_CHARSETとする
	 * 
	 * @param baseRowIndex 要求する座標の行の基準インデックス(0:要求する座標の行インデックスがそのまま取得できる,1:1を追加する)
	 * @param baseColIndex 要求する座標の列の基準インデックス(0:要求する座標の列インデックスがそのまま取得できる,1:1を追加する)
	 */
	public CoordinateCsvReader(int baseRowIndex, int baseColIndex) {
		this(baseRowIndex, baseColIndex, DEFAULT_CHARSET);
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * 指定した文字セットでファイルを読み込むコンストラクタ<br>
	 * 
	 * @param baseRowIndex 要求する座標の行の基準インデックス(0:要求する座標の行インデックスがそのまま取得できる,1:1を追加する)
	 * @param baseColIndex 要求する座標の列の基準インデックス(0:要求する座標の列インデックスがそのまま取得できる,1:1を追加する)
	 * @param charset 文字セット
	 */
	public CoordinateCsvReader(int baseRowIndex, int baseColIndex, String charset) {
		this(baseRowIndex, baseColIndex, charset, DEFAULT_SEPARATER, DEFAULT_QUOTE, DEFAULT_ESCAPE);
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * 指定した文字セットでファイルを読み込むコンストラクタ<br>
	 * 
	 * @param baseRowIndex 要求する座標の行の基準インデックス(0:要求する座標の行インデックスがそのまま取得できる,1:1を追加する)
	 * @param baseColIndex 要求する座標の列の基準インデックス(0:要求する座標の列インデックスがそのまま取得できる,1:1を追加する)
	 * @param charset 文字セット
	 * @param separator セパレータ
	 * @param quotechar クォート
	 * @param escape エスケープ文字
	 */
	public CoordinateCsvReader(int baseRowIndex, int baseColIndex, String charset, char separator, char quotechar, char escape) {
		this.baseRowIndex = baseRowIndex;
		this.baseColIndex = baseColIndex;
		this.charset = charset;
		this.separator = separator;
		this.quotechar = quotechar;
		this.escape = escape;
	}
	
	/**
	 * 座標指定でデータを取得する
	 * 
	 * @param filePath CSVファイルのパス
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(String filePath, int[]... coordinates) {
		return getSpecifiedData(new File(filePath), charset, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 * 
	 * @param filePath CSVファイルのパス
	 * @param charset 読み込み文字セット
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(String filePath, String charset, int[]... coordinates) {
		return getSpecifiedData(new File(filePath), charset, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 *
	 * @param filePath CSVファイルのパス
	 * @param withoutOobException trueの場合、座標除外に存在しない場合nullを返す
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(String filePath, boolean withoutOobException, int[]... coordinates) {
		return getSpecifiedData(new File(filePath), charset, withoutOobException, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 *
	 * @param filePath CSVファイルのパス
	 * @param charset 読み込み文字セット
	 * @param withoutOobException trueの場合、座標除外に存在しない場合nullを返す
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(
			String filePath, String charset,
			boolean withoutOobException, int[]... coordinates) {
		return getSpecifiedData(new File(filePath), charset, withoutOobException, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 * 
	 * @param file CSVファイル
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(File file, int[]... coordinates) {
		return getSpecifiedData(file, charset, true, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 * 
	 * @param file CSVファイル
	 * @param charset 読み込み文字セット
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(File file, String charset, int[]... coordinates) {
		return getSpecifiedData(file, charset, true, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 *
	 * @param file CSVファイル
	 * @param withoutOobException trueの場合、座標除外に存在しない場合nullを返す
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(File file, boolean withoutOobException, int[]... coordinates) {
		return getSpecifiedData(file, charset, withoutOobException, coordinates);
	}
	
	/**
	 * 座標指定でデータを取得する
	 *
	 * @param file CSVファイル
	 * @param charset 読み込み文字セット
	 * @param withoutOobException trueの場合、座標除外に存在しない場合nullを返す
	 * @param coordinates 座標情報 {行,列}の2次元配列
	 * 
	 * @return 取得したデータ
	 */
	public String[] getSpecifiedData(
			File file, String charset,
			boolean withoutOobException, int[]... coordinates) {
		// Each entry must hold at least {row, column}. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		Coordinate[] coordinateArray = new Coordinate[coordinates.length];
		//座標を行、列の順にソートするため、列を保持する構造体の配列にデータを格納
		for(int i=0; i<coordinates.length; i++) {
			int[] locate = coordinates[i];
			coordinateArray[i] = new Coordinate(locate[0], locate[1], i);
		}
		Arrays.sort(coordinateArray);
		
		FileInputStream is = null;
		InputStreamReader in = null;
		BufferedReader reader = null;
		
		String[] ret = null;
		CSVParser csvParser = new CSVParser(separator, quotechar, escape);
		// A charset equal to the auto label means the encoding is detected from the file. A null
		// charset throws NullPointerException here.
		if(charset.equals(ICommonProperties.get("label.charset.auto"))) {
			// This assigns the parameter, so the field keeps its value for later calls.
			charset = CharsetUtil.detect(file).charset;
		}
		try {
			is = new FileInputStream(file);
			in = new InputStreamReader(is, charset);
			reader = new BufferedReader(in);
			// Slots whose row is never reached stay null, including rows past the end of the file.
			ret = new String[coordinateArray.length];
			
			String line;
			int rowCount = 0;
			int coordinateArrayIdx = 0;
			// Reading stops as soon as every coordinate has been served.
			while((line=reader.readLine())!=null && coordinateArrayIdx<coordinateArray.length) {
				// Line numbers start at 1, so with baseRowIndex 0 the first line is row 1.
				rowCount++;
				String[] columns = null;
				
				// The index is not reset between lines. A coordinate whose row lies below the
				// current line, such as row 0 with baseRowIndex 0, is passed over and stays null.
				for(; coordinateArrayIdx<coordinateArray.length; coordinateArrayIdx++) {
					Coordinate coordinate = coordinateArray[coordinateArrayIdx];
					if(rowCount == coordinate.row+baseRowIndex) {
						// A line is parsed at most once, and only when some coordinate needs it.
						if(columns==null) {
							columns = csvParser.parseLine(line);
						}
						// The column index is column-1+baseColIndex, so column 3 with base 0 reads
						// columns[2]. Only the upper bound is checked, so column+baseColIndex must
						// be at least 1. When withoutOobException is false, a column past the end
						// throws.
						if(withoutOobException && columns.length<=coordinate.column-1+baseColIndex)
							ret[coordinate.index] = null;
						else
							ret[coordinate.index] = columns[coordinate.column-1+baseColIndex];
					} else if(rowCount < coordinate.row+baseRowIndex) {
						// Later coordinates have the same or a larger row, so they wait for a
						// later line.
						break;
					}
				}
			}
		} catch(FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch(IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(reader!=null) reader.close();
				if(in!=null) in.close();
				if(is!=null) is.close();
			} catch(IOException e) {
				// An exception thrown while closing replaces both the result and any exception
				// from the try block.
				throw new RuntimeException(e);
			}
		}
		return ret;
	}
	
	/**
	 * This returns the instance setting, never a charset detected during a read.
	 */
	public String getCharset() {
		return charset;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
