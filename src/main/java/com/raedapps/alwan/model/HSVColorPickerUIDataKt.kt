package com.raedapps.alwan.model
