/*
 * Runnable example that builds a fresh in-memory H2 database from the schema and a data script,
 * then prints each catalog query in turn over one shared connection. Every query except the last
 * passes false, so the connection stays open for the next one; the final sustento query passes
 * true and closes it. The optional first argument replaces the default data script.
 */
package ec.gob.sri.anexo.catalogo;

import ec.gob.sri.anexo.catalogo.impl.AdministradorCatalogosImpl;
import ec.gob.sri.anexo.catalogo.impl.AdministradorFiguraJuridicaImpl;
import ec.gob.sri.anexo.catalogo.impl.AdministradorInstitucionFinancieraImpl;
import ec.gob.sri.anexo.catalogo.impl.AdministradorPaisesConvenioImpl;
import ec.gob.sri.anexo.catalogo.impl.AdministradorSustentoComprobantesImpl;
import ec.gob.sri.anexo.catalogo.impl.AdministradorTipoCreditoImpl;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialSustentoValidacion;
import ec.gob.sri.anexo.catalogo.modelo.PaisConvenio;
import ec.gob.sri.anexo.catalogo.modelo.RigCatalogoTipo;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;
import ec.gob.sri.anexo.catalogo.modelo.RigFiguraJuridica;
import ec.gob.sri.anexo.catalogo.modelo.RigInstitucionFinanciera;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * Ejemplo de uso: carga el esquema y un script de datos en H2 en memoria y consulta los catalogos
 * como lo hace quien llama a la biblioteca. Argumento opcional: ruta de otro script de datos.
 */
public final class EjemploCatalogos {

    /**
     * Script de datos que se carga cuando no se da otro
     */
    public static final String DATOS_EJEMPLO = "classpath:/datos-ejemplo.sql";

    private EjemploCatalogos() {
    }

    public static void main(String[] args) throws SQLException {
        // With no argument the bundled sample script is loaded; any path given must be something
        // RUNSCRIPT FROM can read.
        Connection conexion = abrirBaseDatos(args.length > 0 ? args[0] : DATOS_EJEMPLO);

        // Prints the map from catalog type code to annex name; with the sample data it holds 1 and
        // 2 for ATS and 3 for RDEP.
        System.out.println("Catalogo -> anexo: " + AdministradorCatalogosImpl.consultarCatalogoAnexo(conexion));
        System.out.println("Catalogos del anexo ATS:");
        for (RigCatalogoTipo tipo : AdministradorCatalogosImpl.consultarCatalogosPorAnexo(conexion, "ATS")) {
            System.out.println("  " + tipo.getCodigoCatalogoTipo() + " " + tipo.getNemonico());
        }
        System.out.println("Detalles activos de TIPO_ID:");
        // Details come back keyed by valorCatalogo; inactive entries such as 06 are not in the
        // map.
        Map<String, RigDetalleCatalogo> detalles = AdministradorCatalogosImpl.consultarCatalogoPorNemonico(conexion,
                "TIPO_ID");
        for (RigDetalleCatalogo detalle : detalles.values()) {
            System.out.println("  " + detalle.getValorCatalogo() + " " + detalle.getNombreDetalleCatalogo()
                    + " (orden " + detalle.getOrden() + ", desde " + detalle.getFechaIncio() + ")");
        }
        System.out.println("Figuras juridicas vigentes:");
        // false keeps the connection open for the queries that follow; passing true here would
        // make every later call run on a closed connection.
        for (RigFiguraJuridica figura : AdministradorFiguraJuridicaImpl.consultarTodos(conexion, false)) {
            System.out.println("  pais " + figura.getCodigoPais() + ": " + figura.getIdentificadorFiguraJuridica()
                    + " " + figura.getNombreFiguraJuridica());
        }
        System.out.println("Instituciones financieras:");
        for (RigInstitucionFinanciera ifi : AdministradorInstitucionFinancieraImpl.consultarTodos(conexion, false)) {
            System.out.println("  " + ifi.getCodigo() + " " + ifi.getDescripcion() + " RUC " + ifi.getNumeroRuc()
                    + " super bancos " + ifi.getCodigoIfiSuperBancos());
        }
        System.out.println("Tipos de credito: " + AdministradorTipoCreditoImpl.consultarTodosMapa(conexion, false));
        System.out.println("Paises con convenio:");
        // The two catalog classes below are used through instances, unlike the static calls above.
        for (PaisConvenio pais : new AdministradorPaisesConvenioImpl().consultarTodos(conexion, false)) {
            System.out.println("  " + pais.getCodigo() + " " + pais.getDescripcion() + " desde "
                    + pais.getFechaInicio() + " hasta " + pais.getFechaFin());
        }
        System.out.println("Sustentos por comprobante:");
        // true closes the connection after this last query, so the in-memory database is gone once
        // main ends.
        for (ItemSecuencialSustentoValidacion item : new AdministradorSustentoComprobantesImpl().consultarTodos(
                conexion, true)) {
            System.out.println("  comprobante " + item.getCodigoTipoComprobante() + ", transaccion "
                    + item.getCodigoSecuencialTrans() + " (tipo " + item.getCodigoTipoTransaccion() + "), sustento "
                    + item.getCodigoSustento() + " " + item.getDescripcionSustento() + ", " + item.getEstado());
        }
    }

    /**
     * Abre una base H2 en memoria nueva con el esquema de la biblioteca y el script de datos dado
     * @param scriptDatos ruta o recurso classpath: del script de datos
     * @return conexion abierta
     * @throws SQLException
     */
    public static Connection abrirBaseDatos(String scriptDatos) throws SQLException {
        // An unnamed in-memory URL gives a private database reachable only through this
        // connection, so each call starts empty.
        Connection conexion = DriverManager.getConnection("jdbc:h2:mem:");
        // The schema runs first because the data script inserts into the tables it creates.
        for (String script : new String[] {"classpath:/esquema.sql", scriptDatos}) {
            // RUNSCRIPT FROM is an H2 command that executes a SQL script from a file path or a
            // classpath: resource.
            PreparedStatement ps = conexion.prepareStatement("RUNSCRIPT FROM ?");
            ps.setString(1, script);
            ps.execute();
            ps.close();
        }
        return conexion;
    }
}
