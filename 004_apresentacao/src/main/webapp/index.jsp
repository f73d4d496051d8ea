<%-- Stand-in for the group's sign-in service, which this project does not rebuild: any name signs in as that member. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="br.evveza.cin.rgms.membro.modelo.Membro"%>
<%
	String nome = request.getParameter("nome");
	if ("POST".equals(request.getMethod()) && nome != null && !nome.trim().isEmpty()) {
		session.setAttribute("usuario", new Membro(nome.trim()));
%><jsp:forward page="FiltrarLinhasServlet" /><%
	}
%>
<html>
<head><title>Entrar</title></head>
<body>
	<h1>Entrar</h1>
	<form method="post" action="index.jsp" accept-charset="UTF-8">
		Nome do membro: <input type="text" name="nome" /> <input type="submit" value="Entrar" />
	</form>
</body>
</html>
