/*
 * Stand-in for the fminc.web class of that name, which no registry serves: sends a request to the
 * database host at the applet's document base and reads its answer. The request goes as form fields
 * in a POST to /FMPro; the answer comes back as java.util.Properties text (see FMProResponse).
 */
package fminc.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FMProProxy {

	URL host;

	public FMProProxy(URL host) throws MalformedURLException {
		if (host == null || !host.getProtocol().equals("http")) {
			throw new MalformedURLException("Not an http host: " + host);
		}
		this.host = new URL("http", host.getHost(), host.getPort(), "/FMPro");
	}

	public FMProResponse processRequest(FMProRequest request) throws FMProResponseException, IOException {
		StringBuilder form = new StringBuilder();
		add(form, "db", request.databaseName);
		add(form, "layout", request.layoutName);
		add(form, "recid", request.recordID);
		add(form, "max", "" + request.maxRecords);
		add(form, "skip", "" + request.skipRecords);
		add(form, "action", "" + request.action);
		for (String[] field : request.fields) {
			add(form, "f." + field[0], field[1]);
		}
		for (String[] sort : request.sortFields) {
			add(form, "sort", sort[0]);
			add(form, "sortlist", sort[1]);
		}

		HttpURLConnection connection = (HttpURLConnection)host.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		Properties answer = new Properties();
		try (InputStream in = connection.getInputStream()) {
			answer.load(in);
		}
		int error = Integer.parseInt(answer.getProperty("error", "0"));
		if (error != 0) {
			throw new FMProResponseException(error);
		}
		return new FMProResponse(answer);
	}

	static void add(StringBuilder form, String name, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
			.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
