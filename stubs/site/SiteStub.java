/*
 * 製品サイトの代わりのサーバー(スタブ)です。本物のサイトは手に入らないため、このマシンで
 * JDK の com.sun.net.httpserver だけを使って動かします。更新の確認(CheckUpdateLogic)が問い合わせる
 * GET /latestversionid?vid=N に、起動時に渡した最新版から作った {"vid":"…","vname":"…","msg":"…"}
 * を返し、ヘルプ(HelpHelpAction)が開く /manual に簡単なページを返します。
 * 起動: java stubs/site/SiteStub.java <ポート> <最新版のversion.id> <最新版の名前> [メッセージ]
 * ポートは product.properties の site.url に合わせます(既定は 18080)。
 */
package com.pelvavik.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

public class SiteStub {

	private final HttpServer server;

	/**
	 * 最新版を受け取って起動します。値に , : " があると CheckUpdateLogic が読めないので受け付けません。
	 */
	public SiteStub(int port, String vid, String vname, String msg) throws IOException {
		Integer.parseInt(vid);
		for (String s : new String[] { vid, vname, msg }) {
			if (s.matches(".*[,:\"].*")) {
				throw new IllegalArgumentException("値に , : \" は使えません: " + s);
			}
		}
		String reply = "{\"vid\":\"" + vid + "\",\"vname\":\"" + vname + "\",\"msg\":\"" + msg + "\"}";
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/latestversionid", ex -> {
			String q = ex.getRequestURI().getQuery();
			if (q == null || !q.matches("vid=\\d+")) {
				send(ex, 400, "text/plain", "vid がありません");
			} else {
				send(ex, 200, "application/json", reply);
			}
		});
		server.createContext("/manual", ex -> send(ex, 200, "text/html",
				"<html><body><h1>PelvaVik マニュアル</h1><p>最新版は " + vname + " です。</p></body></html>"));
		server.start();
	}

	/**
	 * 本体は応答を既定の文字コードで読むので、同じ文字コードで返します。
	 */
	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		Charset cs = Charset.defaultCharset();
		byte[] b = body.getBytes(cs);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=" + cs.name());
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("使い方: java stubs/site/SiteStub.java <ポート> <vid> <vname> [msg]");
			System.exit(1);
		}
		new SiteStub(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : "");
		System.out.println("http://localhost:" + args[0] + "/ で待ち受けています。");
	}
}
