// Stand-in for the company's SOAP web service (Mawis2WS), which can't be had here. It answers the calls of the
// Start app, and the Pocket app's site keys and bag packs, from its data file (see datos.txt) and the request, keeps the frames that InsToCommIn receives in a
// file beside the data, and adds the new sites of the $AE frames to its clients. Listens on 127.0.0.1 only.
// Run: java stubs/server/SoapServer.java <port> <data file>   (port 0 picks a free one; the URL is printed)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer {

    private final List<Map<String, String>> records = new ArrayList<>();
    private final Map<String, List<String>> elementsBySite = new HashMap<>();
    private final Path received;

    public static void main(String[] args) throws Exception {
        SoapServer server = new SoapServer(Paths.get(args[1]));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("SOAP server stand-in on http://127.0.0.1:" + http.getAddress().getPort() + "/Mawis2WS.dll/soap/");
    }

    SoapServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                Map<String, String> record = new LinkedHashMap<>();
                record.put("kind", line.substring(0, line.indexOf(' ')));
                for (String field : line.substring(line.indexOf(' ') + 1).split("\\|")) {
                    record.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
                records.add(record);
            }
        }
        received = data.resolveSibling(data.getFileName() + ".recibidos");
        if (Files.exists(received)) {
            for (String line : Files.readAllLines(received, StandardCharsets.UTF_8)) {
                applyFrame(line.substring(line.indexOf('\t') + 1));
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = "";
        String namespace = "";
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = children(children(envelope).get(0)).get(0);
            method = request.getLocalName();
            namespace = request.getNamespaceURI();
            Map<String, Element> params = new HashMap<>();
            for (Element param : children(request)) {
                params.put(param.getLocalName(), param);
            }
            String result = answer(method, params);
            body = "<NS1:" + method + "Response xmlns:NS1=\"" + namespace + "\"><return>" + escape(result) + "</return></NS1:" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(String method, Map<String, Element> params) throws IOException {
        if (find("usuario", "LOGIN", text(params, "login")).stream().noneMatch(u -> u.get("PASSWORD").equals(text(params, "password")))) {
            throw new IllegalArgumentException("Usuario o contraseña incorrectos");
        }
        switch (method) {
            case "GetEcho":
                return text(params, "cadena");
            case "GetClientes":
                return registros(find("cliente", null, null), "registro");
            case "GetTipSitios":
                return registros(find("tipositio", null, null), "registro");
            case "GetSitios":
                return registros(find("sitio", "PER_CODPER", text(params, "cliente")), "registro");
            case "GetClases":
                return registros(find("clase", null, null), "registro");
            case "GetCategorias":
                return registros(find("categoria", "CAT_CLASE", text(params, "clase")), "registro");
            case "GetTextoDireccionFromLatLon":
            case "GetTextoDireccionFormatFromLatLon":
                return direccion(Double.parseDouble(text(params, "latitud")), Double.parseDouble(text(params, "longitud")),
                        method.contains("Format") ? "[|]" : ", a ");
            case "GetLlavesSitio":
                return registros(find("llave", "SIT_ID", text(params, "sit_id")), "LLAVE");
            case "CheckPaqueteBolsasValido":
                return find("paquete", "CODIGO", text(params, "paquete")).isEmpty() ? "0" : "1";
            case "InsToCommIn":
                for (Element item : children(params.get("ArrayToCommIn"))) {
                    Map<String, Element> fields = new HashMap<>();
                    for (Element field : children(item)) {
                        fields.put(field.getLocalName(), field);
                    }
                    String datos = text(fields, "Datos");
                    Files.writeString(received, text(fields, "Imei") + "\t" + datos.replace('\n', ' ') + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    applyFrame(datos);
                }
                return "1";
            default:
                throw new IllegalArgumentException("Método desconocido: " + method);
        }
    }

    /** A site inventory ($AE) without a site code creates the site; its elements are kept under the site. */
    private void applyFrame(String datos) {
        if (!datos.startsWith("$AE:")) {
            return;
        }
        int elementsStart = datos.indexOf(";ES=[");
        Map<String, String> header = new HashMap<>();
        for (String field : datos.substring(4, elementsStart < 0 ? datos.length() : elementsStart).split(";")) {
            header.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
        }
        String site = header.get("CS");
        if (site == null) {
            int number = 1;
            while (!find("sitio", "SIT_COD", "N" + number).isEmpty()) {
                number++;
            }
            site = "N" + number;
            List<Map<String, String>> types = find("tipositio", "TSI_CODIGO", header.getOrDefault("TS", ""));
            Map<String, String> record = new LinkedHashMap<>();
            record.put("kind", "sitio");
            record.put("PER_CODPER", header.get("CC"));
            record.put("SIT_COD", site);
            record.put("SIT_NOMBRE", "Sitio nuevo " + site);
            record.put("SIT_DESCRIPCION", "Sitio nuevo " + site);
            record.put("SIT_LATITUD", header.getOrDefault("LA", "0"));
            record.put("SIT_LONGITUD", header.getOrDefault("LO", "0"));
            record.put("TSI_CODIGO", header.getOrDefault("TS", ""));
            record.put("TSI_LITERAL", types.isEmpty() ? "" : types.get(0).get("TSI_LITERAL"));
            record.put("SIT_DIRECCION", "");
            records.add(record);
        }
        List<String> elements = elementsBySite.computeIfAbsent(site, code -> new ArrayList<>());
        if (elementsStart >= 0) {
            for (String element : datos.substring(elementsStart + 5, datos.lastIndexOf(']')).split("\\),\\(")) {
                elements.add(element.replaceAll("^\\(|\\)$", ""));
            }
        }
    }

    /** The address of the site nearest to the point and the distance to it in metres. */
    private String direccion(double latitud, double longitud, String separator) {
        Map<String, String> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, String> site : find("sitio", null, null)) {
            double lat1 = Math.toRadians(latitud), lat2 = Math.toRadians(Double.parseDouble(site.get("SIT_LATITUD")));
            double dLat = lat2 - lat1, dLon = Math.toRadians(Double.parseDouble(site.get("SIT_LONGITUD")) - longitud);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            double metres = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (metres < best && !site.get("SIT_DIRECCION").isEmpty()) {
                best = metres;
                nearest = site;
            }
        }
        return nearest == null ? "Dirección desconocida"
                : nearest.get("SIT_DIRECCION") + separator + String.format(Locale.ROOT, "%.0f m", best);
    }

    private List<Map<String, String>> find(String kind, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (record.get("kind").equals(kind) && (field == null || record.getOrDefault(field, "").equals(value))) {
                found.add(record);
            }
        }
        return found;
    }

    private static String registros(List<Map<String, String>> records, String recordTag) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><REGISTROS>");
        for (Map<String, String> record : records) {
            xml.append('<').append(recordTag).append('>');
            record.forEach((tag, value) -> {
                if (!tag.equals("kind")) {
                    xml.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
                }
            });
            xml.append("</").append(recordTag).append('>');
        }
        return xml.append("</REGISTROS>").toString();
    }

    private static List<Element> children(Node node) {
        List<Element> elements = new ArrayList<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    private static String text(Map<String, Element> params, String name) {
        Element param = params.get(name);
        return param == null ? "" : param.getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
