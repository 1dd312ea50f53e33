/*
 * Sustituto del sitio del blog (www.blogsite.example) para la app y sus pruebas: un servidor HTTP
 * local con sus entradas, la bitácora, los comentarios y los usuarios en memoria, cargados de
 * stubs/blogsite.txt. Escrito a partir de lo que la app pide (URLHelper, los parsers,
 * HttpRequestInvoker, BaseService). Arranque: java stubs/BlogSite.java (puerto 80, y 443 con TLS
 * para el login, con stubs/hosts llevando el nombre del sitio a 127.0.0.1). El certificado es el
 * almacen de claves de javax.net.ssl.keyStore, que genera Maven (target/blogsite.p12).
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

public class BlogSite {

	public static final String SITIO = "http://www.blogsite.example";
	private static final String COOKIE = "wordpress_logged_in";
	private static final int COMENTARIOS_POR_PAGINA = 5;
	private static final int POSTS_POR_PAGINA = 10;

	public static class Comentario {
		public int id, numero, ref;
		public String autor, texto;
		public Date fecha;
	}

	public static class Post {
		public int id;
		public String titulo, autor, descripcion, contenido;
		public Date fecha;
		public final List<Comentario> comentarios = new ArrayList<>();

		String url() {
			return SITIO + "/blog/?p=" + id;
		}
	}

	public final List<Post> posts = new ArrayList<>();
	public final Post bitacora = new Post();
	private final Map<String, String> usuarios = new HashMap<>();
	private final Map<String, String> sesiones = new HashMap<>();
	private int ultimoId = 1000;
	private ServerSocket server, serverSeguro;

	public static void main(String[] args) throws Exception {
		iniciar(Paths.get(args.length > 0 ? args[0] : "stubs/blogsite.txt"), 80);
		System.out.println("Sitio del blog en " + SITIO + " (127.0.0.1:80 y, con TLS, 443)");
		Thread.currentThread().join();
	}

	/** Arranca el sitio en 127.0.0.1 con los datos del fichero dado, y con TLS en el 443. */
	public static BlogSite iniciar(Path datos, int puerto) throws Exception {
		BlogSite sitio = new BlogSite();
		sitio.cargar(Files.readAllLines(datos, StandardCharsets.UTF_8));
		sitio.server = sitio.escuchar(new ServerSocket(), puerto);
		sitio.serverSeguro = sitio.escuchar(SSLServerSocketFactory.getDefault().createServerSocket(), 443);
		return sitio;
	}

	private ServerSocket escuchar(ServerSocket server, int puerto) throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", puerto));
		Thread hilo = new Thread(() -> escuchar(server), "BlogSite:" + puerto);
		hilo.setDaemon(true);
		hilo.start();
		return server;
	}

	/** Atiende las conexiones una a una, una peticion por conexion, hasta que se para. */
	private void escuchar(ServerSocket server) {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				atender(new DataInputStream(new BufferedInputStream(socket.getInputStream())), socket.getOutputStream(),
						socket instanceof SSLSocket);
			} catch (Exception e) {
				// conexion cerrada o sitio parado
			}
		}
	}

	public java.util.Collection<String> sesionesAbiertas() {
		return sesiones.values();
	}

	public void parar() throws IOException {
		server.close();
		serverSeguro.close();
	}

	/** Líneas "usuario|nombre|clave", "post|id|título|autor|fecha|descripción|contenido",
	 * "bitacora|id|título" y "comentario|id del post|autor|fecha u hoy|texto". */
	private void cargar(List<String> lineas) throws Exception {
		for (String linea : lineas) {
			String[] c = linea.split("\\|");
			if (c[0].equals("usuario")) {
				usuarios.put(c[1], c[2]);
			} else if (c[0].equals("post") || c[0].equals("bitacora")) {
				Post post = c[0].equals("post") ? new Post() : bitacora;
				post.id = Integer.parseInt(c[1]);
				post.titulo = c[2];
				if (post != bitacora) {
					post.autor = c[3];
					post.fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(c[4]);
					post.descripcion = c[5];
					post.contenido = c[6];
					posts.add(post);
				}
			} else if (c[0].equals("comentario")) {
				Date fecha = c[3].equals("hoy") ? new Date() : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(c[3]);
				comentar(buscarPost(Integer.parseInt(c[1])), c[2], c[4], fecha);
			}
		}
	}

	private Post buscarPost(int id) {
		if (bitacora.id == id) {
			return bitacora;
		}
		for (Post post : posts) {
			if (post.id == id) {
				return post;
			}
		}
		return null;
	}

	/** Guarda el comentario; uno que empieza por "#n" cita al comentario n de la bitácora, también al editarlo. */
	public synchronized Comentario comentar(Post post, String autor, String texto, Date fecha) {
		Comentario comentario = new Comentario();
		comentario.id = ++ultimoId;
		comentario.numero = post.comentarios.isEmpty() ? 1 : post.comentarios.get(post.comentarios.size() - 1).numero + 1;
		comentario.autor = autor;
		comentario.texto = texto;
		comentario.fecha = fecha;
		comentario.ref = cita(texto);
		post.comentarios.add(comentario);
		return comentario;
	}

	/** El n de un texto que empieza por "#n ", o 0. */
	private static int cita(String texto) {
		Matcher cita = Pattern.compile("^(?:<p[^>]*>)?#(\\d+) ").matcher(texto);
		return cita.find() ? Integer.parseInt(cita.group(1)) : 0;
	}

	private synchronized void atender(DataInputStream in, OutputStream http, boolean seguro) throws IOException {
		String[] peticion = leerLinea(in).split(" ");
		Map<String, String> cabeceras = new HashMap<>();
		for (String linea = leerLinea(in); !linea.isEmpty(); linea = leerLinea(in)) {
			cabeceras.put(linea.substring(0, linea.indexOf(':')).trim().toLowerCase(), linea.substring(linea.indexOf(':') + 1).trim());
		}
		// A request body is read only up to its Content-Length, and a request without that header
		// is taken as having no body. A body sent with chunked transfer coding, which every
		// HTTP/1.1 server must be able to parse, is therefore never read here. Its form fields,
		// such as the login or comment parameters, are lost, and the request is handled as if
		// those fields had not been sent.
		byte[] cuerpo = new byte[Integer.parseInt(cabeceras.getOrDefault("content-length", "0"))];
		in.readFully(cuerpo);
		try {
			URI uri = URI.create(peticion[1]);
			String ruta = uri.getPath();
			Map<String, String> params = leerParametros(uri.getRawQuery());
			params.putAll(leerParametros(new String(cuerpo, StandardCharsets.UTF_8)));
			String usuario = usuarioDeLaSesion(cabeceras.get("cookie"));
			if (ruta.equals("/blog/feed/")) {
				responder(http, 200, "application/rss+xml", feed(Integer.parseInt(params.getOrDefault("paged", "1"))));
			} else if (ruta.equals("/blog/") && params.containsKey("p") && buscarPost(Integer.parseInt(params.get("p"))) != null) {
				responder(http, 200, "text/html", paginaPost(buscarPost(Integer.parseInt(params.get("p"))),
						Integer.parseInt(params.getOrDefault("cpage", "1"))));
			} else if (ruta.equals("/bitacora/srv/content.php")) {
				responder(http, 200, "text/xml", bitacora(params));
			} else if (ruta.equals("/blog/wp-login.php") && !seguro) {
				// el login solo se atiende con TLS
				redirigir(http, SITIO.replace("http:", "https:") + peticion[1]);
			} else if (ruta.equals("/blog/wp-login.php")) {
				login(http, params);
			} else if (ruta.equals("/index.php")) {
				if ("3".equals(params.get("accion")) && usuario != null) {
					sesiones.values().remove(usuario);
				}
				responder(http, 200, "text/html", "<html><body><p>Cuaderno de Bitácora</p></body></html>");
			} else if (ruta.equals("/blog/wp-comments-post.php")) {
				nuevoComentario(http, params, usuario);
			} else if (ruta.equals("/blog/wp-admin/admin-ajax.php")) {
				responder(http, 200, "text/plain", editarComentario(params, usuario));
			} else if (ruta.endsWith(".png")) {
				responder(http, 200, "image/png", imagen(ruta));
			} else {
				responder(http, 404, "text/html", "<html><body><p>No encontrado</p></body></html>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			responder(http, 500, "text/html", "<html><body><p>Error del sitio</p></body></html>");
		}
	}

	private static Map<String, String> leerParametros(String texto) {
		Map<String, String> params = new HashMap<>();
		if (texto != null) {
			for (String par : texto.split("&")) {
				String[] kv = par.split("=", 2);
				if (!kv[0].isEmpty()) {
					params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
		}
		return params;
	}

	private static String leerLinea(DataInputStream in) throws IOException {
		StringBuilder linea = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("conexion cerrada");
			}
			linea.append((char) c);
		}
		return linea.toString().trim();
	}

	private String usuarioDeLaSesion(String cookies) {
		for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
			String[] kv = cookie.trim().split("=", 2);
			if (kv[0].equals(COOKIE) && kv.length > 1 && sesiones.containsKey(kv[1])) {
				return sesiones.get(kv[1]);
			}
		}
		return null;
	}

	private void login(OutputStream http, Map<String, String> params) throws IOException {
		String usuario = params.get("log");
		if (usuario != null && usuarios.containsKey(usuario) && usuarios.get(usuario).equals(params.get("pwd"))) {
			String token = UUID.randomUUID().toString();
			sesiones.put(token, usuario);
			redirigir(http, "/index.php", "Set-Cookie: " + COOKIE + "=" + token + "; path=/");
		} else {
			responder(http, 200, "text/html", "<html><body><form id=\"loginform\"><p>Usuario o contraseña incorrectos</p></form></body></html>");
		}
	}

	private void nuevoComentario(OutputStream http, Map<String, String> params, String usuario) throws IOException {
		Post post = buscarPost(Integer.parseInt(params.getOrDefault("comment_post_ID", "0")));
		String texto = params.getOrDefault("comment", "").trim();
		if (usuario == null || post == null || texto.isEmpty()) {
			responder(http, 200, "text/html", "<html><head><style>body{background:#fff}</style></head>"
					+ "<body><p>Error: debes estar conectado y escribir un comentario.</p></body></html>");
		} else {
			redirigir(http, post.url() + "#comment-" + comentar(post, usuario, texto, new Date()).id);
		}
	}

	/** savecomment cambia el texto y requestdeletion borra; solo los comentarios propios. */
	private String editarComentario(Map<String, String> params, String usuario) {
		Post post = buscarPost(Integer.parseInt(params.getOrDefault("pid", "0")));
		int cid = Integer.parseInt(params.getOrDefault("cid", "0"));
		for (Comentario comentario : post == null ? List.<Comentario>of() : post.comentarios) {
			if (comentario.id == cid && comentario.autor.equals(usuario)) {
				if ("savecomment".equals(params.get("action"))) {
					comentario.texto = params.get("comment_content");
					comentario.ref = cita(comentario.texto);
					return post.url() + "#comment-" + cid;
				} else if ("requestdeletion".equals(params.get("action"))) {
					post.comentarios.remove(comentario);
					return "ok";
				}
			}
		}
		return "error";
	}

	private String feed(int pagina) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>The Golden Caster</title>"
				+ "<link>" + SITIO + "/blog</link>\n");
		SimpleDateFormat pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		List<Post> ordenados = new ArrayList<>(posts);
		ordenados.sort((a, b) -> b.fecha.compareTo(a.fecha));
		for (int i = (pagina - 1) * POSTS_POR_PAGINA; i >= 0 && i < Math.min(ordenados.size(), pagina * POSTS_POR_PAGINA); i++) {
			Post post = ordenados.get(i);
			rss.append("<item><title>").append(xml(post.titulo)).append("</title><link>").append(post.url())
					.append("</link><dc:creator>").append(xml(post.autor)).append("</dc:creator><pubDate>")
					.append(pubDate.format(post.fecha)).append("</pubDate><guid isPermaLink=\"false\">").append(post.url())
					.append("</guid><description>").append(xml(post.descripcion)).append("</description></item>\n");
		}
		return rss.append("</channel></rss>").toString();
	}

	private String paginaPost(Post post, int pagina) {
		int total = post.comentarios.size();
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(post.titulo)
				.append("</title></head><body><h1>").append(post.titulo).append("</h1><div class=\"entry-content\">")
				.append(post.contenido).append("</div><div id=\"comments\"><h2 id=\"comments-title\">").append(total)
				.append(" comentarios</h2>");
		if (pagina * COMENTARIOS_POR_PAGINA < total) {
			html.append("<div class=\"nav-below\"><a href=\"").append(post.url()).append("&cpage=").append(pagina + 1)
					.append("\">Comentarios siguientes</a></div>");
		}
		if (pagina > 1) {
			html.append("<div class=\"nav-previous\"><a href=\"").append(post.url()).append("&cpage=").append(pagina - 1)
					.append("\">Comentarios anteriores</a></div>");
		}
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		for (int i = (pagina - 1) * COMENTARIOS_POR_PAGINA; i >= 0 && i < Math.min(total, pagina * COMENTARIOS_POR_PAGINA); i++) {
			Comentario c = post.comentarios.get(i);
			html.append("<article id=\"comment-").append(c.id).append("\" class=\"comment\"><footer><img class=\"avatar\" src=\"")
					.append(avatar(c.autor)).append("\"/><cite class=\"fn\">").append(c.autor).append("</cite><time datetime=\"")
					.append(iso.format(c.fecha)).append("\">").append(iso.format(c.fecha)).append("</time></footer>")
					.append("<div class=\"comment-content\">").append(c.texto).append("</div></article>");
		}
		return html.append("</div></body></html>").toString();
	}

	/** La bitácora de un día (day, month, year) o, sin fecha, la de la semana en curso; pag desde 1. */
	private String bitacora(Map<String, String> params) {
		Calendar ahora = Calendar.getInstance();
		List<Comentario> delPeriodo = new ArrayList<>();
		for (Comentario c : bitacora.comentarios) {
			Calendar fecha = Calendar.getInstance();
			fecha.setTime(c.fecha);
			boolean entra = params.containsKey("day")
					? fecha.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(params.get("day"))
							&& fecha.get(Calendar.MONTH) + 1 == Integer.parseInt(params.get("month"))
							&& fecha.get(Calendar.YEAR) == Integer.parseInt(params.get("year"))
					: fecha.get(Calendar.WEEK_OF_YEAR) == ahora.get(Calendar.WEEK_OF_YEAR)
							&& fecha.get(Calendar.YEAR) == ahora.get(Calendar.YEAR);
			if (entra) {
				delPeriodo.add(c);
			}
		}
		int porPagina = Integer.parseInt(params.getOrDefault("page_size", "20"));
		int paginas = (delPeriodo.size() + porPagina - 1) / porPagina;
		int pagina = Math.max(1, Math.min(paginas, Integer.parseInt(params.getOrDefault("pag", "1"))));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bitacora><post><id>")
				.append(bitacora.id).append("</id><titulo>").append(xml(bitacora.titulo)).append("</titulo></post><comentarios><paginado>")
				.append("<totalComentarios>").append(delPeriodo.size()).append("</totalComentarios><totalPaginas>").append(paginas)
				.append("</totalPaginas><numPagina>").append(pagina).append("</numPagina></paginado>\n");
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		for (int i = (pagina - 1) * porPagina; i < Math.min(delPeriodo.size(), pagina * porPagina); i++) {
			Comentario c = delPeriodo.get(i);
			String texto = c.texto;
			if ("1".equals(params.get("refs")) && c.ref > 0) {
				for (Comentario citado : bitacora.comentarios) {
					if (citado.numero == c.ref) {
						texto = "<ref num=\"" + c.ref + "\">" + citado.texto.replaceAll("<[^>]*>", "") + "</ref>" + texto;
					}
				}
			}
			xml.append("<comentario><id>").append(c.id).append("</id><numero>").append(c.numero).append("</numero><fecha>")
					.append(formato.format(c.fecha)).append("</fecha><autor><id>").append(c.autor.hashCode() & 0xffff)
					.append("</id><nombre>").append(xml(c.autor)).append("</nombre><avatar>").append(avatar(c.autor))
					.append("</avatar></autor><texto>").append(xml(texto)).append("</texto></comentario>\n");
		}
		return xml.append("</comentarios></bitacora>").toString();
	}

	private static String avatar(String autor) {
		return SITIO + "/avatar/" + autor + ".png";
	}

	/** Una imagen de 48x48 de un color sacado de su ruta. */
	private static byte[] imagen(String ruta) throws IOException {
		BufferedImage imagen = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				imagen.setRGB(x, y, ruta.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		return png.toByteArray();
	}

	private static String xml(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void redirigir(OutputStream http, String destino, String... cabeceras) throws IOException {
		String[] todas = Arrays.copyOf(cabeceras, cabeceras.length + 1);
		todas[cabeceras.length] = "Location: " + destino;
		responder(http, 302, "text/html", "", todas);
	}

	private static void responder(OutputStream http, int codigo, String tipo, Object cuerpo, String... cabeceras) throws IOException {
		byte[] bytes = cuerpo instanceof byte[] ? (byte[]) cuerpo : cuerpo.toString().getBytes(StandardCharsets.UTF_8);
		StringBuilder respuesta = new StringBuilder("HTTP/1.1 " + codigo + (codigo == 200 ? " OK" : codigo == 302 ? " Found"
				: codigo == 404 ? " Not Found" : " Internal Server Error") + "\r\n");
		for (String cabecera : cabeceras) {
			respuesta.append(cabecera).append("\r\n");
		}
		respuesta.append("Content-Type: ").append(tipo).append(cuerpo instanceof byte[] ? "" : "; charset=UTF-8")
				.append("\r\nContent-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
		http.write(respuesta.toString().getBytes(StandardCharsets.ISO_8859_1));
		http.write(bytes);
		http.flush();
	}
}
