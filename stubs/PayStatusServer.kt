/*
 * Stand-in for the payment-status server (www.pomodoro-pay.example), which can't be had here: a
 * small local HTTP server on 127.0.0.1 that answers /panduanzhifu/fanqiezhong.php with an unpaid
 * status, and with {"status":"payed"} only once a test's own call sets paid. OkHttp reaches it
 * through the JVM's http.proxyHost and http.proxyPort properties, so the app's URL stays.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class PayStatusServer {
    @Volatile
    var paid = false

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/panduanzhifu/fanqiezhong.php") { exchange ->
            val body = """{"status":"${if (paid) "payed" else "unpaid"}"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val port: Int get() = server.address.port
}
