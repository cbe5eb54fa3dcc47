/**
 * 最大ヒープサイズの確認用です。指定の -Xmx で起動できれば終了コード 0 で終わります。
 */
public class Ck {

	public static void main(String[] args) {
	}
}
