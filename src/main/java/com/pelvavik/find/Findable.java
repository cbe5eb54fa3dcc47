package com.pelvavik.find;

/**
 * 検索できる部品です。検索のアクションはフォーカスのある Findable に対して実行します。
 */
public interface Findable {

	/** 次を検索します。見つからなければ false です。 */
	public boolean findNext(FindInfo findInfo);

	/** 前を検索します。見つからなければ false です。 */
	public boolean findPrevious(FindInfo findInfo);

	/** 一致する数を数えて表示します。 */
	public void count(FindInfo findInfo);

	/** 一致するものをすべて強調表示します。 */
	public void markAll(FindInfo findInfo);

	/** 強調表示を解除します。 */
	public void eraseHighlight();

	/** マークを解除します。 */
	public void removeMark();

	/** 検索語の候補(編集中の選択文字列)です。ない場合は null です。 */
	public String getKeyword();

	public boolean requestFocusInWindow();
}
