<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<form method="post" action="FiltrarLinhasServlet"><input type="submit" value="Voltar à lista" /></form>
